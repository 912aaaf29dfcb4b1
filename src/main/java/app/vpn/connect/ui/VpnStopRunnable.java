/*
 * When run, asks the connection agent to stop and then tells the confirming listener's fragment
 * that it disconnected, passing showResult through unchanged. It takes the same steps as
 * VpnDisconnectRunnable and differs only in the debug message it logs.
 */
package app.vpn.connect.ui;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;

public final class VpnStopRunnable implements Runnable {

    public final DisconnectConfirmListener listener;
    public final boolean showResult;

    public VpnStopRunnable(DisconnectConfirmListener listener, boolean showResult) {
        this.listener = listener;
        this.showResult = showResult;
    }

    @Override
    public void run() {
        AppHelper.logDebug("do stop vpn service...");
        ConnectAgent.stopConnection();
        ConnectFragment.onDisconnected(listener.fragment, showResult);
    }

}
