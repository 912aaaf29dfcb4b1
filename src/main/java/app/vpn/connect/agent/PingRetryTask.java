package app.vpn.connect.agent;

import app.helper.AppHelper;
import app.server.ServerManager;

import java.util.Objects;

/**
 * Runs after the retry ping finishes and reconnects starting from the first recent server.
 */
public final class PingRetryTask implements Runnable 
{
    public final ConnectAgent.RetryListener agent;

    public PingRetryTask(ConnectAgent.RetryListener serverListListener) {
        this.agent = serverListListener;
    }

    @Override
    public final void run() 
    {
        ConnectAgent.RetryListener agent = this.agent;
        Objects.requireNonNull(agent);
        boolean connectingVpn = ServerManager.getInstance().connectingVpn;
        AppHelper.logDebug("CA-retry on ping finish, is connecting = " + connectingVpn);
        // Checked when the task runs, so a disconnect during the 1.5 s delay cancels the
        // reconnect.
        if (connectingVpn) {
            ConnectAgent agent2 = agent.connectAgent;
            Objects.requireNonNull(agent2);
            AppHelper.logDebug("startAutoService");
            Objects.requireNonNull(ServerManager.getInstance());
            agent2.connIndex = 0;
            agent2.connectNextServer();
        }
    }
}
