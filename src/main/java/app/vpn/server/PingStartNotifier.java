package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted once parsing is done, just after LoadFinishNotifier, so both run in that order on the
 * main looper.
 */
public final class PingStartNotifier implements Runnable {
    public final ServerListManager manager;

    public PingStartNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, matching the other notifiers.
        synchronized (instance) {
            instance.connecting = true;
        }
        // Listener callbacks run while the listeners lock is held, so a callback blocks
        // addListener on other threads.
        synchronized (manager.listeners) {
            for (ServerListListener listener : manager.listeners) {
                listener.onPingStart();
            }
        }
    }
}
