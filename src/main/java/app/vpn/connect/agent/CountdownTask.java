package app.vpn.connect.agent;

import app.common.util.TimeUtils;
import app.helper.AppHelper;
import app.server.ServerManager;


/**
 * Runs when the connect countdown expires. If the VPN is still connecting or
 * disconnecting, the attempt is reported as timed out and stopped.
 */
public final class CountdownTask implements Runnable 
{
    /**
     * Kept so the timeout can flag, report and stop the attempt this agent started.
     */
    public final ConnectAgent agent;

    public CountdownTask(ConnectAgent connectAgent) {
        this.agent = connectAgent;
    }

    @Override
    public final void run() 
    {
        ConnectState status = ServerManager.getInstance().connectState;
        long currentTimeMillis = System.currentTimeMillis();
        long countdownStart = agent.countdownStart;
        long timeSpan = TimeUtils.elapsed(currentTimeMillis, countdownStart, 1);
        AppHelper.logDebug("connectCountdown run connect test connectState = " + status + " timeSpan = " + timeSpan + "ms");
        if (status == ConnectState.CONNECTING || status == ConnectState.DISCONNECTING) {
            // Makes handleRetry treat the coming DISABLED as an interrupted attempt, even though
            // stopVpnService clears connectingVpn.
            agent.connecting = true;
            // countdownActive keeps the timeout from being reported twice for one attempt.
            if (agent.countdownActive) {
                agent.reportConnect(false, "countdown-timeout");
                agent.countdownActive = false;
            }
            agent.stopVpnService();
            agent.cancelCountdown();
            // Below five retries, connectingVpn is set again after stopVpnService cleared it, so the
            // disconnect leads to a retry.
            if (agent.retryCount < 5) {
                ServerManager.getInstance().setConnectingVpn(true);
            }
        }
    }
}
