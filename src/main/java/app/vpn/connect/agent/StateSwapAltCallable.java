/*
 * Used by ConnectAgent.stateChanged: run inside a StateUpdateTask on the agent's handler, it tells
 * that task whether the service callback brought a new state.
 */
package app.vpn.connect.agent;

import java.util.concurrent.Callable;

/** Moves the pending state into the current state; returns whether it changed. */
public final class StateSwapAltCallable implements Callable
{
    public final ConnectAgent agent;
    
    public StateSwapAltCallable(ConnectAgent connectAgent) {
        this.agent = connectAgent;
    }

    @Override
    public final Object call() 
    {
        
        ConnectState current = agent.connectionStatus;
        ConnectState pending = agent.pendingState;
        Boolean result;
        // Equal states return FALSE, so a repeated state causes no retry handling, counting or
        // events.
        if (current != pending) {
            agent.connectionStatus = pending;
            result = Boolean.TRUE;
        } else {
            result = Boolean.FALSE;
        }
        
        return result;
    }
}
