package app.vpn.server;

import app.server.ServerManager;
import app.vpn.event.VpnStateEvent;
import app.vpn.server.ServerListManager.ServerListListener;

import java.util.Iterator;
import org.greenrobot.eventbus.EventBus;

/**
 * Final step of a load, posted to the main looper after server selection has been attempted.
 */
public final class PingFinishNotifier implements Runnable {
    public final ServerListManager manager;

    public PingFinishNotifier(ServerListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        // The flag is written under the ServerManager lock, the same monitor the other notifiers
        // use.
        synchronized (instance) {
            instance.connecting = false;
        }
        // A state-1 event goes out before listeners are told.
        EventBus.getDefault().post(new VpnStateEvent(1));
        // Every listener gets onPingFinish once and is then removed, so a listener must register
        // again to follow the next load.
        synchronized (manager.listeners) {
            Iterator<ServerListListener> it = manager.listeners.iterator();
            while (it.hasNext()) {
                it.next().onPingFinish();
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                it.remove();
            }
        }
    }
}
