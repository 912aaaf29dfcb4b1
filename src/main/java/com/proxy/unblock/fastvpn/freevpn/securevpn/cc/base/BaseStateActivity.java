/*
 * Base activity that sits in the shared ConnectAgent's listener list from onCreate to onDestroy
 * and turns each stateChanged notification into a refreshState call for subclasses to override.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.base;

import android.os.Bundle;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import app.vpn.connect.agent.ConnectAgent;

public abstract class BaseStateActivity extends BaseActivity implements ConnectAgent.StateListener {
    public BaseStateActivity() {
        super();
    }

    public BaseStateActivity(final int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConnectAgent agent = ConnectAgent.getInstance();
        // The contains check keeps a repeated onCreate from adding a second entry that would
        // receive every notification twice.
        if (!agent.listeners.contains(this)) {
            agent.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final ConnectAgent agent = ConnectAgent.getInstance();
        agent.listeners.remove(this);
    }

    @Override
    public void stateChanged() {
        refreshState();
    }

    public void refreshState() {

    }
}
