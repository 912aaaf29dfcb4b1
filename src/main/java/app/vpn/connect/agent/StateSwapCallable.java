package app.vpn.connect.agent;

import java.util.concurrent.Callable;

/** Moves the pending state into the current state; returns whether it changed. */
public final class StateSwapCallable implements Callable 
{
    /**
     * Runs on the handler thread and reads pendingState at that moment, not when it was posted.
     */
    public final ConnectAgent agent;
    
    public StateSwapCallable(ConnectAgent connectAgent) {
        this.agent = connectAgent;
    }

    @Override
    public final Object call() 
    {
        boolean differ;
        ConnectAgent agent = this.agent;
        
        ConnectState state1 = agent.connectionStatus;
        ConnectState state2 = agent.pendingState;
        // When several changes are queued, the first task applies the latest pending state. The
        // later tasks return false.
        if (state1 != state2) {
            agent.connectionStatus = state2;
            differ = true;
        } 
        else
        { 
        	differ = false;
        }
        
        return differ;
    }
}
