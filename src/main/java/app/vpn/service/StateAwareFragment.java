/*
 * Base fragment that keeps itself in the ConnectAgent singleton's listener list for its lifetime
 * and turns each stateChanged callback into the subclass's refreshState; dispatchEvent hands a new
 * state to the agent.
 */
package app.vpn.service;

import android.os.Bundle;

import app.common.LoadingFragment;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;

/**
 * 可监听 VPN 连接状态
 */
public abstract class StateAwareFragment extends LoadingFragment implements ConnectAgent.StateListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectAgent agent = ConnectAgent.getInstance();
        // The contains check keeps a single entry per fragment, so refreshState runs once per
        // change.
        if (!agent.listeners.contains(this)) {
            agent.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectAgent agent = ConnectAgent.getInstance();
        // Removing here stops the singleton from holding on to a destroyed fragment.
        agent.listeners.remove(this);
    }

    public abstract void refreshState();

    public void dispatchEvent(ConnectState state) {
        ConnectAgent agent = ConnectAgent.getInstance();
        agent.setConnectState(state);
    }

    @Override
    public void stateChanged() {
        refreshState();
    }
}
