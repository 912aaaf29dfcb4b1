package app.vpn.connect.ui;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;

public final class VpnDisconnectRunnable implements Runnable {

    public final DisconnectConfirmListener listener;
    public final boolean showResult;

    public VpnDisconnectRunnable(DisconnectConfirmListener listener, boolean showResult) {
        this.listener = listener;
        this.showResult = showResult;
    }

    @Override
    public void run() {
        //disconnect vpn service
        AppHelper.logDebug("start disconnect vpn service...");
        // The stop is requested before the fragment is told; showResult is passed through
        // unchanged.
        ConnectAgent.stopConnection();
        ConnectFragment.onDisconnected(listener.fragment, showResult);
    }

}
