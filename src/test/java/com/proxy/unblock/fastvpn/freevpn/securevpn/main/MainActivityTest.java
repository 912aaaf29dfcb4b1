/*
 * Drives the home screen through full VPN connect cycles with the engine service bound. openHome
 * starts the test server, loads the server list, binds the engine and builds MainActivity. connect
 * clicks the connect area and then grantAndAwait runs. grantAndAwait answers the VPN permission
 * request with RESULT_OK and runs services until the agent reaches the wanted state. The tests
 * cover the connected timer and speeds, the disconnect report, the error screen and its retry, the
 * header buttons, and a switch to a server picked on the lines screen while connected.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.VpnStateService;

import app.common.Preferences;
import app.region.CountryFlags;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.vpn.model.VpnServer;
import app.vpn.server.ServerListManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ui.exit.ExitAdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import testutil.AppTest;

public class MainActivityTest extends AppTest {

    /**
     * Set by openHome, so each test must call openHome before anything else.
     */
    private ConnectAgent agent;
    private MainActivity home;

    private void openHome() {
        startServer();
        ServerListManager.getInstance().loadServers(app(), false);
        idleUntil(() -> !ServerListManager.getInstance().loading);
        agent = bindVpnEngine();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ConnectBtnView button() {
        return home.fragment.connectButton;
    }

    private void connect(ConnectState until) {
        home.findViewById(R.id.connect_btn_area).performClick();
        grantAndAwait(until);
    }

    /** Grants the VPN permission the app asks for and lets the engine answer. */
    private void grantAndAwait(ConnectState until) {
        // The permission request may still be queued, so the test idles until it appears; request
        // code 2000 marks it.
        idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2000, ask.requestCode);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idleWithServicesUntil(() -> agent.connectionStatus == until);
    }

    /**
     * Walks the main looper's queue through its private mMessages and next fields by reflection.
     * It counts the button handler's messages with what 1000, which are the pending timer ticks.
     */
    private int queuedTicks() {
        int count = 0;
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == button().handler && m.what == 1000) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void connectPicksTheFastestServerAndShowsConnectedWithATimer() {
        openHome();
        connect(ConnectState.CONNECTED);
        assertEquals(ConnectState.CONNECTED, button().connectState);
        VpnServer best = ServerManager.getInstance().getCurrentServer();
        // recentServers must hold two US servers, and the chosen server has no greater
        // lastUsedMillis than either of them.
        assertEquals(2, ServerManager.getInstance().recentServers.size());
        for (VpnServer other : ServerManager.getInstance().recentServers) {
            assertEquals("US", other.countryCode);
            assertTrue(best.lastUsedMillis <= other.lastUsedMillis);
        }
        // Moving connectMillis back 3,725,000 ms, that is 1 h 2 min 5 s, and advancing one second
        // makes the timer read 01:02:0x. Exactly one tick must then be queued, so ticks do not
        // pile up.
        ServerManager.getInstance().connectMillis -= 3725_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button().timerText.getText().toString().startsWith("01:02:0"));
        assertEquals(1, queuedTicks());
        // With no traffic, both speeds read 0.0 and the unit is B/s.
        assertEquals("0.0", home.binding.downloadSpeedText.getText().toString());
        assertEquals("0.0", home.binding.uploadSpeedText.getText().toString());
        assertEquals("B/s", home.binding.uploadUnitText.getText().toString());
    }

    @Test
    public void disconnectAfterOkShowsTheReportWithServerAndDuration() {
        openHome();
        connect(ConnectState.CONNECTED);
        // Moving 125,000 ms back, that is 2 min 5 s, makes the report duration read 00:02:0x.
        ServerManager.getInstance().connectMillis -= 125_000;
        home.findViewById(R.id.connect_btn_area).performClick();
        idle();
        // A click while connected opens disconnectDialog, and confirming it moves the button to
        // DISCONNECTING.
        ExitAdDialog dialog = home.fragment.disconnectDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(ConnectState.DISCONNECTING, button().connectState);
        // Within 3 seconds the report is started with action_stop and key_extra_show_close_ad set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals("action_stop", report.getAction());
        assertTrue(report.getBooleanExtra("key_extra_show_close_ad", false));
        ConnectReportActivity page = Robolectric.buildActivity(ConnectReportActivity.class, report).setup().get();
        VpnServer server = ServerManager.getInstance().getCurrentServer();
        assertEquals(server.alias + " (" + server.host + ")", page.binding.reportServerText.getText().toString());
        assertTrue(page.binding.durationText.getText().toString().startsWith("Duration: 00:02:0"));
        // After the engine is fully disabled, the duration must stay at 00:02:0x, the disconnected
        // panel must show and the page must have no message 100 pending.
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
        assertTrue(page.binding.durationText.getText().toString().startsWith("Duration: 00:02:0"));
        assertEquals(View.VISIBLE, page.binding.disconnectedPanel.getVisibility());
        assertEquals(CountryFlags.getAltFlagResId(server.countryCode), shadowOf(page.binding.reportFlagImage.getDrawable()).getCreatedFromResId());
        assertFalse(page.handler.hasMessages(100));
    }

    @Test
    public void aFailedConnectOpensTheErrorScreenWhoseRetryConnectsAgain() {
        openHome();
        VpnServer down = new VpnServer();
        down.host = "127.0.0.9";
        down.natPort = 4500;
        down.countryName = "France";
        ServerManager.getInstance().serverList.add(down);
        ServerManager.getInstance().setCurrentServer(down);
        for (int attempt = 1; attempt <= 2; attempt++) {
            connect(ConnectState.CONNECTING);
            assertEquals("127.0.0.9", ServerManager.getInstance().getCurrentServer().host);
            idleWithServicesUntil(() -> agent.vpnService.getErrorState() != VpnStateService.ErrorState.NO_ERROR);
            // After the error, 15 seconds of looper time let the app give up, disable the
            // connection and open the error screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
            // pref_connect_failed_count rises by one for each attempt: 1, then 2.
            assertEquals(attempt, Preferences.getIntWithDefault("pref_connect_failed_count", 0));
            ShadowActivity.IntentForResult error = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(ConnectErrorActivity.class.getName(), error.intent.getComponent().getClassName());
            ConnectErrorActivity page = Robolectric.buildActivity(ConnectErrorActivity.class, error.intent).setup().get();
            page.findViewById(R.id.error_retry_button).performClick();
            assertTrue(page.isFinishing());
            // Handing the error page's result back to home is what makes retry start the next
            // attempt; the loop's second pass relies on it.
            shadowOf(home).receiveResult(error.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        // After the second retry, home must ask for the VPN permission again.
        idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void headerButtonsOpenSettingsTheLocationPageAndTheShareSheet() {
        openHome();
        home.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnLocation).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ipinfo.io", browser.getDataString());
        home.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The shared text must end with the app's own package id.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app().getPackageName()));
    }

    @Test
    public void aServerChosenInTheListReplacesTheConnectedOne() throws Exception {
        openHome();
        connect(ConnectState.CONNECTED);
        home.findViewById(R.id.currentServer).performClick();
        ShadowActivity.IntentForResult lines = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LinesActivity.class.getName(), lines.intent.getComponent().getClassName());
        // The lines screen is opened for a result with request code 2017.
        assertEquals(2017, lines.requestCode);
        VpnServer germany = ServerManager.getInstance().serverList.get(2);
        assertEquals("127.0.0.4", germany.host);
        ServerManager.getInstance().setCurrentServer(germany);
        // A RESULT_OK result with select_target_server true makes the connected app disconnect,
        // ask for the permission again and connect to the new current server.
        shadowOf(home).receiveResult(lines.intent, Activity.RESULT_OK, new Intent().putExtra("select_target_server", true));
        idleWithServicesUntil(() -> agent.connectionStatus == ConnectState.DISABLED);
        grantAndAwait(ConnectState.CONNECTED);
        List<String> engine = Files.readAllLines(new File(app().getFilesDir(), "charon.log").toPath());
        // The engine's last log line must name the new host. recentServers must then hold only
        // that server, and the home screen shows Germany.
        assertTrue(engine.get(engine.size() - 1).contains("CONNECTED 127.0.0.4"));
        assertEquals(List.of(germany), ServerManager.getInstance().recentServers);
        assertEquals("Germany", home.binding.currentLine.nameView.getText().toString());
    }
}
