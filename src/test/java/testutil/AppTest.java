package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.util.AppContext;
import app.query.RequestQueueHolder;
import app.server.ServerManager;
import app.traffic.TrafficMonitor;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.server.ServerListManager;
import ads.loader.AdSession;

import com.proxy.unblock.fastvpn.freevpn.securevpn.app.App;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.CharonVpnService;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.VpnStateService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the tests that run the app under Robolectric with App from the manifest. Robolectric
 * keeps the app's static singletons from one test to the next, so each test ends by dropping them;
 * the next test's App.onCreate then starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in for the app's servers and points the app's requests at it. */
    protected StubServer startServer() {
        server = StubServer.start(new File("stubs/stubserver"), 0);
        System.setProperty("stub.server", server.url());
        return server;
    }

    /**
     * Binds the VPN engine stand-in as the device would and gives the app a ConnectAgent bound to
     * it (the one App.onCreate made found no service to bind under Robolectric).
     */
    protected ConnectAgent bindVpnEngine() {
        VpnStateService service = Robolectric.setupService(VpnStateService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), VpnStateService.class), service.onBind(new Intent()));
        ConnectAgent.instance = new ConnectAgent(app());
        idle();
        return ConnectAgent.instance;
    }

    /** Runs the main looper until cond holds, letting background threads work; fails after 20 s. */
    protected static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like idleUntil, handing the VPN engine stand-in the intents the app starts it with, as a
     * device would (Robolectric runs no started service).
     */
    protected void idleWithServicesUntil(BooleanSupplier cond) {
        idleUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(CharonVpnService.class.getName())) {
                    Robolectric.buildService(CharonVpnService.class, intent).create().startCommand(0, 1);
                }
            }
            return cond.getAsBoolean();
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropAppState() throws Exception {
        // A server-list load still running would write into the next test's app.
        ServerListManager loader = ServerListManager.instance;
        if (loader != null && loader.loading) {
            idleUntil(() -> !loader.loading);
            Thread.sleep(200);
            idle();
        }
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("stub.server");
        // The engine stand-in keeps its state across tests: each test ends disconnected.
        Intent stop = new Intent(app(), CharonVpnService.class).setAction(CharonVpnService.DISCONNECT_ACTION);
        Robolectric.buildService(CharonVpnService.class, stop).create().startCommand(0, 1);
        idle();
        ServerManager.instance = null;
        ServerListManager.instance = null;
        ConnectAgent.instance = null;
        RequestQueueHolder.instance = null;
        Preferences.instance = null;
        TrafficMonitor.instance = null;
        AdCacheManager.INSTANCE = null;
        AdSession.instance = null;
        App.appOpenManager = null;
        AppContext.application = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
