package app.vpn.server;

import app.server.ServerManager;
import app.vpn.server.ServerListManager.ServerListListener;

/**
 * Posted while the fetch is still running; sets connected and fires onReady for each listener.
 */
public final class ConnectedNotifier implements Runnable {
    public final ServerListManager manager;

    public ConnectedNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerListManager listManager = this.manager;
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, as in the other notifiers.
        synchronized (instance) {
            instance.connected = true;
        }
        // Listener callbacks run with the listeners lock held, blocking addListener on other
        // threads until they finish.
        synchronized (listManager.listeners) {
            for (ServerListListener listener : listManager.listeners) {
                listener.onReady();
            }
        }
    }
}
