package app.ui.serverlist;

import androidx.lifecycle.Observer;

import app.vpn.model.ServerGroup;

public final class ServerObserver implements Observer<ServerGroup> {
    public final ServerListFragment fragment;

    public ServerObserver(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ServerGroup group) {
        fragment.updateServerInfo(group);
    }
}
