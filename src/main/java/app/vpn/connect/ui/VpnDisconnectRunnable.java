package app.vpn.connect.ui;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;

public final class VpnDisconnectRunnable implements Runnable {

    public final DisconnectConfirmListener host;
    public final boolean force;

    public VpnDisconnectRunnable(DisconnectConfirmListener host, boolean force) {
        this.host = host;
        this.force = force;
    }

    @Override
    public void run() {
        //disconnect vpn service
        AppHelper.logDebug("start disconnect vpn service...");
        // The stop is requested before the fragment is told; force is passed through unchanged.
        ConnectAgent.stopConnection();
        ConnectFragment.onDisconnected(host.fragment, force);
    }

}
