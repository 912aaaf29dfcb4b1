/*
 * Starts a retry by registering the agent's retry listener with the server list manager and
 * forcing a server reload; the listener's ping callbacks drive the rest.
 */
package app.vpn.connect.agent;

import app.helper.AppHelper;
import app.vpn.server.ServerListManager;


public final class RefreshRetryTask implements Runnable
{
    public final ConnectAgent agent;
    
    public RefreshRetryTask(ConnectAgent connectAgent) {
		this.agent = connectAgent;
	}

	@Override
    public final void run() {
        AppHelper.logDebug("CA-retry refreshing...");
        ServerListManager.getInstance().addListener(agent.retryListener);
        ServerListManager.getInstance().loadServers(agent.context, true);
    }
}
