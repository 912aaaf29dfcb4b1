/*
 * Drives ConnectAgent against the VPN engine and report server set up by AppTest, and checks the
 * states it publishes, its traffic ticks and the JSON reports it sends. Each connect subscribes
 * this class to EventBus and adds a listener to the agent, so the log interleaves state names from
 * the listener with "event N" entries from the bus. connect puts the agent in the state a user tap
 * would leave it in, and start hands the service a one-host bundle. Timeouts are reached by
 * advancing the main looper's clock instead of waiting in real time.
 */
package app.vpn.connect.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import app.common.Preferences;
import app.server.ServerManager;
import app.traffic.TrafficMonitor;
import app.traffic.TrafficSample;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.VpnServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.VpnStateService;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import testutil.AppTest;

public class ConnectAgentTest extends AppTest {

    /**
     * Written by both the agent listener and the bus subscriber; the tests assert its exact order.
     */
    private final List<String> log = new ArrayList<>();
    private ConnectAgent agent;

    @Subscribe
    public void onEvent(VpnStateEvent event) {
        log.add("event " + event.state);
    }

    private void connect(String host) {
        startServer();
        agent = bindVpnEngine();
        EventBus.getDefault().register(this);
        // The listener is added before setConnectState, so the SELECTING change is already in the
        // log.
        agent.listeners.add(() -> log.add(agent.connectionStatus.name()));
        agent.setConnectState(ConnectState.SELECTING);
        agent.connectStartTime = System.currentTimeMillis();
        agent.canReportConnect = true;
        // The session id equals the start time, and the tests match reports to this session by
        // comparing sessionId with it.
        agent.sessionId = agent.connectStartTime;
        start(host);
    }

    /**
     * Builds a VpnServer with only its host set, makes it current and starts the service with its
     * bundle; it is reused to retry on the same agent without resetting the fields that connect
     * sets.
     */
    private void start(String host) {
        VpnServer server = new VpnServer();
        server.host = host;
        ServerManager.getInstance().setCurrentServer(server);
        agent.startVpnService(ServerManager.getInstance().buildServerBundle(server));
    }

    /** Lets the engine report the error, then the agent's 15 s countdown run out. */
    private void timeOut() {
        idleWithServicesUntil(() -> agent.vpnService.getErrorState() != VpnStateService.ErrorState.NO_ERROR);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The 15 s jump only brings the countdown due; this wait lets the agent act on it and
        // leave CONNECTING.
        idleWithServicesUntil(() -> agent.connectionStatus != ConnectState.CONNECTING);
    }

    /**
     * Parses each line of the report file as one JSON object; a read or parse failure becomes an
     * AssertionError so the test fails with its cause.
     */
    private List<JSONObject> reports() {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(server.reportFile().toPath())) {
                list.add(JSON.parseObject(line));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return list;
    }

    @Test
    public void connectReachesListenersAndBusTicksTrafficAndReports() {
        connect("127.0.0.2");
        // The report is awaited along with the state, so reports().get(0) below cannot find an
        // empty list.
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.CONNECTED && reports().size() == 1);
        // The engine may answer before the agent has published CONNECTING; the latest state wins.
        List<String> quick = List.of("SELECTING", "event 4", "CONNECTED", "event 4");
        List<String> steps = List.of("SELECTING", "event 4", "CONNECTING", "event 4", "CONNECTED", "event 4");
        assertTrue(log.toString(), log.equals(steps) || log.equals(quick));
        JSONObject report = reports().get(0);
        assertEquals("1", report.getString("connResult"));
        assertEquals("127.0.0.2", report.getString("connIP"));
        assertEquals("4500", report.getString("connPort"));
        assertEquals(String.valueOf(agent.sessionId), report.getString("sessionId"));
        // Connecting must also have created the notification channel myvpn_bg.
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel("myvpn_bg"));

        List<TrafficSample> ticks = new ArrayList<>();
        TrafficMonitor.getInstance().listeners.add(new TrafficMonitor.TrafficListener() {
            public void onTrafficUpdate(String rx, String tx, String rxSpeed, String txSpeed) { }
            public void onTrafficUpdate(TrafficSample sample) { ticks.add(sample); }
        });
        // For three simulated seconds, message 9202 must be queued on the agent's handler before
        // each step, and each one-second advance must add at least one sample, so the tick keeps
        // rescheduling itself.
        for (int second = 0; second < 3; second++) {
            assertTrue(agent.handler.hasMessages(9202));
            int before = ticks.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ticks.size() > before);
        }
    }

    @Test
    public void disconnectGoesBackToDisabledWithADisconnectReport() throws Exception {
        connect("127.0.0.2");
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.CONNECTED && reports().size() == 1);
        // Real time, not looper time, so that the report's connDuration reaches at least 1.
        Thread.sleep(1100);
        log.clear();
        agent.disconnect();
        // 500 ms of looper time lets the disconnect's posted steps run before waiting for DISABLED
        // and the second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED && reports().size() == 2);
        assertEquals(List.of("DISCONNECTING", "event 4", "DISABLED", "event 4"), log);
        JSONObject report = reports().get(1);
        assertEquals(String.valueOf(agent.sessionId), report.getString("sessionId"));
        assertTrue(Long.parseLong(report.getString("connDuration")) >= 1);
        // The test sends no traffic through the tunnel, so both byte counts are 0.
        assertEquals("0", report.getString("rxBytes"));
        assertEquals("0", report.getString("txBytes"));
        assertFalse(ServerManager.getInstance().connectingVpn);
    }

    /**
     * The first attempt is stopped by the user after the engine error, so no failure event ("event
     * 3") appears. The second attempt runs out its countdown: it ends DISABLED without a FINDING
     * retry, counts one failure, marks the host as timed out and writes a third report.
     */
    @Test
    public void aServerNobodyListensForFailsAfterTheCountdownUnlessTheUserStops() {
        connect("127.0.0.9");
        idleWithServicesUntil(() -> agent.vpnService.getErrorState() != VpnStateService.ErrorState.NO_ERROR);
        ConnectAgent.stopConnection();
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
        assertFalse(log.contains("event 3"));

        start("127.0.0.9");
        timeOut();
        idleWithServicesUntil(() -> log.contains("event 3") && reports().size() == 3);
        assertEquals(ConnectState.DISABLED, agent.connectionStatus);
        assertFalse(log.contains("FINDING"));
        assertEquals(1, Preferences.getIntWithDefault("pref_connect_failed_count", 0));
        assertTrue(ServerManager.getInstance().timeoutIps.containsKey("127.0.0.9"));
        assertFalse(ServerManager.getInstance().connectingVpn);
        List<String> errors = new ArrayList<>();
        for (JSONObject report : reports()) {
            assertEquals("0", report.getString("connResult"));
            errors.add(report.getString("errorMsg"));
        }
        // Sorting makes the check independent of the order in which the engine-error and countdown
        // reports were written.
        errors.sort(null);
        assertEquals(List.of("UNREACHABLE", "UNREACHABLE", "countdown-timeout"), errors);
    }

    @Test
    public void inIranAFailureRetriesOnARefreshedListUpToFiveTimes() {
        Preferences.putString(Preferences.KEY_USER_COUNTRY_TEST, "IR");
        connect("127.0.0.9");
        agent.retryCount = 4;
        timeOut();
        idleWithServicesUntil(() -> log.contains("FINDING"));
        assertEquals(5, agent.retryCount);
        assertTrue(ServerManager.getInstance().timeoutIps.containsKey("127.0.0.9"));
        // These 1 s and 1.5 s looper advances let the delayed refresh and ping steps fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleWithServicesUntil(() -> log.contains("event 1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.CONNECTED);
        assertTrue(log.contains("PINGING"));
        assertFalse(log.contains("event 3"));
        assertEquals("127.0.0.2", ServerManager.getInstance().getCurrentServer().host);

        // With the count now at 5, the next failure is not retried: it publishes event 3, counts
        // one failure and ends DISABLED.
        start("127.0.0.9");
        timeOut();
        idleWithServicesUntil(() -> log.contains("event 3"));
        assertEquals(1, Preferences.getIntWithDefault("pref_connect_failed_count", 0));
        assertEquals(ConnectState.DISABLED, agent.connectionStatus);
    }
}
