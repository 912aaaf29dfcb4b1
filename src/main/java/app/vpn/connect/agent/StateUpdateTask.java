/*
 * Runs on the agent's handler for each queued state change; its callable swaps pendingState into
 * connectionStatus, and only a real change goes further. Then handleRetry reacts, CONNECTED and
 * DISABLED record their timestamps, and ServerManager, the registered StateListeners and EventBus
 * subscribers learn the new state, in that order.
 */
package app.vpn.connect.agent;

import app.common.Preferences;
import app.server.ServerManager;
import app.traffic.TrafficMonitor;
import app.vpn.event.VpnStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Applies a pending state change and, if the state actually changed,
 * updates statistics and notifies listeners.
 */
public final class StateUpdateTask implements Runnable
{
	public final ConnectAgent agent;
    public final Callable task;
    
    public StateUpdateTask(ConnectAgent connectAgent, Callable callable) {
		this.agent = connectAgent;
        this.task = callable;
	}

    @Override
    public final void run() 
    {
        try
        {
            if (((Boolean) task.call()).booleanValue()) 
            {
                // Runs before the notifications below, so states that handleRetry queues, such as
                // FINDING, reach listeners only after this DISABLED one, and a final failure's
                // event from onConnectFailed is posted before the DISABLED event here.
                agent.handleRetry();
                if (agent.connectionStatus == ConnectState.CONNECTED) {
                    // Arms the single disconnect report for this connection; the success counter
                    // starts from 0 when unset, and the traffic start bytes are reset so the
                    // disconnect report measures only this session.
                    agent.canReportDisconnect = true;
                    int connectVpnSuccessCount = Preferences.getIntWithDefault("pref_connect_success_count", 0);
                    Preferences.putInt("pref_connect_success_count", connectVpnSuccessCount + 1);
                    TrafficMonitor.getInstance().resetStartBytes();
                    long currentSystemMillis = System.currentTimeMillis();
                    ServerManager.getInstance().connectMillis = currentSystemMillis;
                }
                if (agent.connectionStatus == ConnectState.DISABLED) {
                    long disconnectMillis = System.currentTimeMillis();
                    ServerManager.getInstance().disconnectMillis = disconnectMillis;
                    TrafficMonitor.getUidRxBytes();
                    TrafficMonitor.getUidTxBytes();
                }
                ServerManager.getInstance().onConnectStateChanged(agent.connectionStatus);
                Iterator iterator = agent.listeners.iterator();
                while (iterator.hasNext()) {
                    ((ConnectAgent.StateListener) iterator.next()).stateChanged();
                }
                EventBus.getDefault().post(new VpnStateEvent(agent.connectionStatus));
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
