package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted after parsing, ahead of PingStartNotifier; clears the connected flag and tells
 * listeners the load has finished.
 */
public final class LoadFinishNotifier implements Runnable {
    public final ServerListManager manager;

    public LoadFinishNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, the same monitor the other notifiers
        // use.
        synchronized (instance) {
            instance.connected = false;
        }
        // Callbacks run while the listeners lock is held, so addListener on other threads waits
        // until they return.
        synchronized (manager.listeners) {
            for (ServerListListener listener : manager.listeners) {
                listener.onLoadFinish();
            }
        }
    }
}
