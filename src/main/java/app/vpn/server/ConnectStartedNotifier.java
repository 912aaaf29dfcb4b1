package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted once parsing is done, just after DisconnectNotifier, so both run in that order on the
 * main looper.
 */
public final class ConnectStartedNotifier implements Runnable {
    public final ServerListManager manager;

    public ConnectStartedNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerListManager listManager = this.manager;
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, matching the other notifiers.
        synchronized (instance) {
            instance.connecting = true;
        }
        // Listener callbacks run while the listeners lock is held, so a callback blocks
        // addListener on other threads.
        synchronized (listManager.listeners) {
            for (ServerListListener listener : listManager.listeners) {
                listener.onStart();
            }
        }
    }
}
