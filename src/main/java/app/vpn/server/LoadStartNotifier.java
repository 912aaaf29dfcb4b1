package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted while the fetch is still running; sets connected and fires onLoadStart for each
 * listener.
 */
public final class LoadStartNotifier implements Runnable {
    public final ServerListManager manager;

    public LoadStartNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, as in the other notifiers.
        synchronized (instance) {
            instance.connected = true;
        }
        // Listener callbacks run with the listeners lock held, blocking addListener on other
        // threads until they finish.
        synchronized (manager.listeners) {
            for (ServerListListener listener : manager.listeners) {
                listener.onLoadStart();
            }
        }
    }
}
