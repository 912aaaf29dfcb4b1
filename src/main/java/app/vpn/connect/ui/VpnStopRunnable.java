package app.vpn.connect.ui;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;

public final class VpnStopRunnable implements Runnable {

    public final ConnectPresenter host;
    public final boolean force;

    public VpnStopRunnable(ConnectPresenter host, boolean force) {
        this.host = host;
        this.force = force;
    }

    @Override
    public void run() {
        AppHelper.logDebug("do stop vpn service...");
        // Same steps as VpnDisconnectRunnable; only the log message differs.
        ConnectAgent.stopConnection();
        ConnectFragment.onVpnServiceStopped(host.fragment, force);
    }

}
