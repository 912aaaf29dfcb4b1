/*
 * Handles taps on the connect button by acting on the VPN's current state. It first reads the
 * state cached on the button view, and only when that is not CONNECTED does it ask the connection
 * agent for the live status. Each status maps to one action on the owning fragment, the server
 * managers or the agent. A status that matches none of the branches does nothing.
 */
package app.vpn.connect.ui;

import android.view.View;

import app.helper.AppHelper;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.vpn.server.ServerListManager;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;

public final class ConnectBtnClickListener implements View.OnClickListener {

    public final ConnectBtnView btnView;

    public ConnectBtnClickListener(ConnectBtnView view) {
        this.btnView = view;
    }

    @Override
    public void onClick(View v) {
        // A CONNECTED view always goes to the confirm dialog, whatever the agent reports. A null
        // connectListener makes any tap a no-op, and a listener that is not a ConnectFragment
        // makes the cast throw ClassCastException.
        if (btnView.connectState == ConnectState.CONNECTED) {
            if (btnView.connectListener != null) {
                //Disconnect with confirm
                ((ConnectFragment) btnView.connectListener).confirmDisconnect(true);
            }
        } else {
            if (btnView.connectListener != null) {
                ConnectFragment fragment = (ConnectFragment) btnView.connectListener;
                ConnectState state = ConnectAgent.getConnectionStatus();
                if (state == ConnectState.DISABLED) {
                    // While servers are still loading, the fragment's best-server ping listener is
                    // registered on the server list and the UI shows LOADING instead of picking a
                    // server now.
                    if (ServerManager.getInstance().isConnecting()) {
                        //If the servers is loading
                        ServerListManager.getInstance().addListener(fragment.bestServerPingListener);
                        fragment.dispatchEvent(ConnectState.LOADING);
                    } else {
                        //Select best server
                        fragment.selectBestServerToConnect();
                    }
                } else if (state == ConnectState.CONNECTING) {
                    //Disconnect right now
                    ServerManager.getInstance().setConnectingVpn(false);
                    ConnectAgent.getInstance().disconnect();
                } else if (state == ConnectState.CONNECTED) {
                    //Disconnect confirm
                    fragment.confirmDisconnect(true);
                } else if (state == ConnectState.SELECTING) {
                    // serverSelector may be null, so it is released only when present, before the
                    // connecting flag is cleared and the agent disconnects.
                    if (fragment.serverSelector != null) {
                        fragment.serverSelector.release();
                    }
                    ServerManager.getInstance().setConnectingVpn(false);
                    //User cancel connect
                    fragment.dispatchEvent(ConnectState.DISCONNECTING);
                    //Disconnect vpn service
                    ConnectAgent.getInstance().disconnect();
                } else if (state == ConnectState.DISCONNECTING) {
                    // A tap while disconnecting forces the stop. The button is then disabled and
                    // is enabled again 1000 ms later by ConnectBtnEnableRunnable on the fragment's
                    // handler, so taps in that second are ignored.
                    fragment.dispatchEvent(ConnectState.DISABLED);
                    ConnectAgent.stopConnection();
                    fragment.connectButton.connectButton.setEnabled(false);
                    AppHelper.logDebug("conn fra btn disabled");
                    fragment.handler.postDelayed(new ConnectBtnEnableRunnable(fragment), 1000);
                }
            }
        }
    }

}
