package app.ui.serverlist;

import c.n.r;

import app.vpn.model.ServerGroup;

public final class ServerObserver implements r {
    public final ServerListFragment fragment;

    public ServerObserver(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object server) {
        fragment.updateServerInfo((ServerGroup) server);
    }
}
