/*
 * Exercises the connect button of the fragment inside MainActivity under Robolectric. The tests
 * cover the rating prompt after long sessions, cancelling by a tap while selecting or connecting,
 * teardown when the activity goes away, the tap lock while disconnecting, and a tap made while
 * servers still load. openHome loads servers and binds the engine before building the activity, so
 * the fragment starts with a list ready. The activity the button starts for a result is answered
 * by hand with RESULT_OK or RESULT_CANCELED, and clock-driven steps use idleFor on the main
 * looper.
 */
package app.vpn.connect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateDialog;

import app.common.Preferences;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.ping.task2.ServerPinger;
import app.vpn.model.VpnServer;
import app.vpn.server.ServerListManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testutil.AppTest;

public class ConnectFragmentTest extends AppTest {

    private ConnectAgent agent;
    private ActivityController<MainActivity> homeController;
    private MainActivity home;
    private ConnectFragment fragment;

    /**
     * The wait on loading keeps the fragment from ever seeing the loading phase; the last test
     * builds the activity first to get it.
     */
    private void openHome() {
        startServer();
        ServerListManager.getInstance().loadServers(app(), false);
        idleUntil(() -> !ServerListManager.getInstance().loading);
        agent = bindVpnEngine();
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        fragment = home.fragment;
    }

    /**
     * Clicks the whole button area, the same view whose enabled state the lock test reads.
     */
    private void tap() {
        home.findViewById(R.id.connect_btn_area).performClick();
    }

    private void tapToCancel() {
        tap();
        // 500 ms lets the tap's posted work run before waiting for DISABLED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only activities started since
     * the previous one.
     */
    private boolean reportOpened() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next != null && ConnectReportActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private void endSessionOf(long seconds) {
        // Backdates the start by the given seconds plus 500 ms, e.g. 600 → 600.5 s ago, so the
        // elapsed time is at least the given count even after the call's own few milliseconds.
        ServerManager.getInstance().connectMillis = System.currentTimeMillis() - seconds * 1000 - 500;
        ConnectFragment.onDisconnected(fragment, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void onlyASessionOverTenMinutesAsksForARatingAndOnlyOnce() {
        openHome();
        // With false, no report screen opens.
        ConnectFragment.onDisconnected(fragment, false);
        idle();
        assertFalse(reportOpened());

        // Exactly 600 s opens the report but no prompt; 601 s shows the prompt instead of the
        // report. Once dismissed, the same dialog object is kept and not shown again, and the
        // report opens.
        endSessionOf(600);
        assertNull(home.rateDialog);
        assertTrue(reportOpened());

        endSessionOf(601);
        RateDialog prompt = home.rateDialog;
        assertTrue(prompt.isShowing());
        assertFalse(reportOpened());

        prompt.dismiss();
        endSessionOf(601);
        assertEquals(prompt, home.rateDialog);
        assertFalse(prompt.isShowing());
        assertTrue(reportOpened());
    }

    @Test
    public void tappingWhileSelectingOrConnectingCancels() {
        openHome();
        VpnServer before = ServerManager.getInstance().getCurrentServer();
        tap();
        // runOneTask runs only the first posted step, catching the button in SELECTING before
        // selection finishes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(ConnectState.SELECTING, fragment.connectButton.connectState);
        tapToCancel();
        // Cancelling releases the pinger, leaves the current server as it was and starts no
        // request.
        assertTrue(fragment.serverSelector.released);
        assertEquals(before, ServerManager.getInstance().getCurrentServer());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // An unreachable host is added and selected so that the connect stays in CONNECTING long
        // enough to cancel it.
        VpnServer down = new VpnServer();
        down.host = "127.0.0.9";
        down.countryName = "France";
        ServerManager.getInstance().serverList.add(down);
        ServerManager.getInstance().setCurrentServer(down);
        tap();
        idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.CONNECTING);
        tapToCancel();
        // 20 s is past the agent's 15 s countdown, so a late timeout would show here as a state
        // change, a new request or a failure count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        idleWithServicesUntil(() -> true);
        assertEquals(ConnectState.DISABLED, agent.connectionStatus);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(0, Preferences.getIntWithDefault("pref_connect_failed_count", 0));
    }

    @Test
    public void leavingTheHomeWhileSelectingCancelsTheConnect() {
        openHome();
        tap();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Held so its release can be checked after the activity is destroyed.
        ServerPinger ping = fragment.serverSelector;
        homeController.pause().stop().destroy();
        assertTrue(ping.released);
        idleUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void leavingTheHomeConnectedStopsTheButtonsTimer() {
        openHome();
        tap();
        idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.CONNECTED);
        ConnectBtnView button = fragment.connectButton;
        // Message 1000 on the button's handler is the timer that is running while connected;
        // destroying the activity must remove it.
        assertTrue(button.handler.hasMessages(1000));
        homeController.pause().stop().destroy();
        assertFalse(button.handler.hasMessages(1000));
    }

    @Test
    public void aTapWhileDisconnectingForcesTheStopAndHoldsTapsForASecond() {
        openHome();
        // Puts the fragment in DISCONNECTING without a real connection; the tap then forces
        // DISABLED and disables the area until one second of looper time passes.
        fragment.dispatchEvent(ConnectState.DISCONNECTING);
        idle();
        tap();
        idle();
        View area = home.findViewById(R.id.connect_btn_area);
        assertEquals(ConnectState.DISABLED, fragment.connectButton.connectState);
        assertFalse(area.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(area.isEnabled());
    }

    @Test
    public void aTapWhileServersLoadWaitsForTheirPingAndARefusalConnectsNothing() {
        // Unlike openHome, the activity exists before servers load, and the tap comes once
        // ServerManager reports connecting, so the button shows LOADING. The request appears only
        // after loading ends, and refusing it leaves DISABLED with connectingVpn cleared even 20 s
        // later.
        startServer();
        agent = bindVpnEngine();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = home.fragment;
        ServerListManager.getInstance().loadServers(app(), false);
        idleUntil(() -> ServerManager.getInstance().isConnecting());
        tap();
        idle();
        assertEquals(ConnectState.LOADING, fragment.connectButton.connectState);
        idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertFalse(ServerListManager.getInstance().loading);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        idleWithServicesUntil(() -> true);
        assertEquals(ConnectState.DISABLED, agent.connectionStatus);
        assertFalse(ServerManager.getInstance().connectingVpn);
    }
}
