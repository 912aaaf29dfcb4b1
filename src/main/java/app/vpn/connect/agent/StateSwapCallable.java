/*
 * Posted by ConnectAgent.setConnectState inside a StateUpdateTask; it reads pendingState only when
 * the handler runs it, so it applies the latest requested state.
 */
package app.vpn.connect.agent;

import java.util.concurrent.Callable;

/** Moves the pending state into the current state; returns whether it changed. */
public final class StateSwapCallable implements Callable 
{
    public final ConnectAgent agent;
    
    public StateSwapCallable(ConnectAgent connectAgent) {
        this.agent = connectAgent;
    }

    @Override
    public final Object call() 
    {
        boolean differ;
        
        ConnectState current = agent.connectionStatus;
        ConnectState pending = agent.pendingState;
        if (current != pending) {
            agent.connectionStatus = pending;
            differ = true;
        } 
        else
        { 
        	differ = false;
        }
        
        // The boolean is boxed to Boolean, which StateUpdateTask casts and unboxes.
        return differ;
    }
}
