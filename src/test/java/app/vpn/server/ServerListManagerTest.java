/*
 * Checks ServerListManager.loadServers: the order of its listener callbacks and bus events, which
 * server it makes current, and its fallbacks when the server is down. load clears the log,
 * subscribes to EventBus once, adds a listener and starts a load, then waits for the end of the
 * ping phase and asserts the whole sequence. The log is synchronized because the wait lambda reads
 * it while callbacks add to it.
 */
package app.vpn.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.Preferences;
import app.query.UrlBuilder;
import app.server.ServerManager;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.VpnServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import testutil.AppTest;

public class ServerListManagerTest extends AppTest {

    private final List<String> log = new ArrayList<>();

    @Subscribe
    public void onEvent(VpnStateEvent event) {
        record("event " + event.state);
    }

    private void record(String entry) {
        synchronized (log) {
            log.add(entry);
        }
    }

    private List<VpnServer> load() {
        synchronized (log) {
            log.clear();
        }
        // EventBus refuses a second registration of the same subscriber, and load runs several
        // times in one test.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ServerListManager.getInstance().addListener(new ServerListManager.ServerListListener() {
            public void onLoadStart() { record("ready"); }
            public void onLoadFinish() { record("reset"); }
            public void onPingStart() { record("start"); }
            public void onPingFinish() { record("stop"); }
        });
        ServerListManager.getInstance().loadServers(app(), false);
        idleUntil(() -> {
            synchronized (log) {
                return log.contains("stop");
            }
        });
        // Bus event 2 comes before the load callbacks and event 1 comes between ping start and
        // ping finish.
        assertEquals(List.of("event 2", "ready", "reset", "start", "event 1", "stop"), log);
        return ServerManager.getInstance().serverList;
    }

    @Test
    public void loadServersPicksAPingedServerFromTheServedList() {
        startServer();
        List<VpnServer> served = load();
        assertEquals(6, served.size());
        VpnServer current = ServerManager.getInstance().currentServer;
        assertTrue(served.contains(current));
        assertEquals("US", current.countryCode);
        // The pinged pick carries a value above 0 and under 1000 here; the Iran case below leaves
        // it at 0.
        assertTrue(current.lastUsedMillis > 0 && current.lastUsedMillis < 1000);
        // The round's ping pool lets its threads go.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("AdvacnedAsyncTask")));
    }

    @Test
    public void theNextApiHostTooIsAskedOverHttps() {
        Preferences.putString("llllllllll", "next.example");
        for (int i = 0; i < 20; i++) {
            assertTrue(UrlBuilder.buildUrl("q").startsWith("https://"));
        }
    }

    @Test
    public void inIranTheFirstServerOfTheFastestLocationIsTakenUnpinged() {
        startServer();
        // In IR the current server is the first of the fastest location, taken without a ping, so
        // lastUsedMillis stays 0.
        Preferences.putString(Preferences.KEY_USER_COUNTRY_TEST, "IR");
        load();
        VpnServer current = ServerManager.getInstance().currentServer;
        assertEquals("127.0.0.2", current.host);
        assertEquals(0, current.lastUsedMillis);
    }

    @Test
    public void withTheServerDownItFallsBackToTheCachedThenTheBuiltinConfig() throws Exception {
        startServer();
        load();
        // With the server gone, the second load must fall back to the list stored by the first:
        // still 6 servers.
        server.stop();
        server = null;
        List<VpnServer> cached = load();
        assertEquals(6, cached.size());
        assertTrue(cached.contains(ServerManager.getInstance().currentServer));

        // A socket opened and closed at once yields a port nobody listens on. Pointing stub.server
        // there and clearing the stored list leaves only the built-in config of 3 servers.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("stub.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        Preferences.putString("lllllllll1", null);
        List<VpnServer> builtin = load();
        assertEquals(3, builtin.size());
        assertTrue(builtin.contains(ServerManager.getInstance().currentServer));
    }
}
