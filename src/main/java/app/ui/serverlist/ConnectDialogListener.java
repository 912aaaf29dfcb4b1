/*
 * Ping callbacks for SwipeServerFragment: onStart puts a new non-cancelable LoadingDialog into the
 * fragment's progressDialog and shows it, and onResult hands the chosen server to selectServer
 * with autoSelect false, where dismissProgress runs first.
 */
package app.ui.serverlist;

import app.common.dialog.LoadingDialog;
import app.vpn.model.VpnServer;
import app.ping.task2.ServerPinger;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

public class ConnectDialogListener implements ServerPinger.PingListener {
    public final SwipeServerFragment fragment;

    public ConnectDialogListener(SwipeServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        String message = fragment.getString(R.string.pinging_servers);
        (fragment.progressDialog = new LoadingDialog(fragment.getActivity(), R.style.DarkDialog)).setMessage(message);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(VpnServer targetServer) {
        fragment.selectServer(targetServer, false);
    }
}
