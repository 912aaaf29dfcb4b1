package app.vpn.connect.agent;

import java.util.concurrent.Callable;

/** Moves the pending state into the current state; returns whether it changed. */
public final class StateSwapAltCallable implements Callable
{
    /**
     * Used by stateChanged. StateUpdateTask casts the result, so it must stay a Boolean.
     */
    public final ConnectAgent agent;
    
    public StateSwapAltCallable(ConnectAgent connectAgent) {
        this.agent = connectAgent;
    }

    @Override
    public final Object call() 
    {
        ConnectAgent agent = this.agent;
        
        ConnectState connectState = agent.connectionStatus;
        ConnectState connectState2 = agent.pendingState;
        Boolean result;
        // Enum identity comparison. Returning FALSE means StateUpdateTask skips stats, retry
        // handling and notifications.
        if (connectState != connectState2) {
            agent.connectionStatus = connectState2;
            result = Boolean.TRUE;
        } else {
            result = Boolean.FALSE;
        }
        
        return result;
    }
}
