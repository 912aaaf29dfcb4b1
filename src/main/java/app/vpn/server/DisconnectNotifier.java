package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted after parsing, ahead of ConnectStartedNotifier; clears the connected flag and tells
 * listeners to reset.
 */
public final class DisconnectNotifier implements Runnable {
    public final ServerListManager manager;

    public DisconnectNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerListManager listManager = this.manager;
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, the same monitor the other notifiers
        // use.
        synchronized (instance) {
            instance.connected = false;
        }
        // Callbacks run while the listeners lock is held, so addListener on other threads waits
        // until they return.
        synchronized (listManager.listeners) {
            for (ServerListListener listener : listManager.listeners) {
                listener.onReset();
            }
        }
    }
}
