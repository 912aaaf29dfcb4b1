package app.vpn.connect.ui;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;

public final class VpnStopRunnable implements Runnable {

    public final DisconnectConfirmListener host;
    public final boolean force;

    public VpnStopRunnable(DisconnectConfirmListener host, boolean force) {
        this.host = host;
        this.force = force;
    }

    @Override
    public void run() {
        AppHelper.logDebug("do stop vpn service...");
        // Same steps as VpnDisconnectRunnable; only the log message differs.
        ConnectAgent.stopConnection();
        ConnectFragment.onDisconnected(host.fragment, force);
    }

}
