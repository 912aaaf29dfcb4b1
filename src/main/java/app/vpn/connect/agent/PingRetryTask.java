/*
 * Last step of a retry, run 1.5 seconds after the refreshed server list finishes pinging. If
 * connectingVpn is still set, it restarts the connect from the first recent server; if not, the
 * retry ends without further action.
 */
package app.vpn.connect.agent;

import app.helper.AppHelper;
import app.server.ServerManager;


public final class PingRetryTask implements Runnable 
{
    public final ConnectAgent.RetryListener listener;

    public PingRetryTask(ConnectAgent.RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() 
    {
        boolean connectingVpn = ServerManager.getInstance().connectingVpn;
        AppHelper.logDebug("CA-retry on ping finish, is connecting = " + connectingVpn);
        if (connectingVpn) {
            ConnectAgent connectAgent = listener.connectAgent;
            AppHelper.logDebug("startAutoService");
            connectAgent.connIndex = 0;
            connectAgent.connectNextServer();
        }
    }
}
