/*
 * Tests the server-list screen LinesActivity against the test server. open() waits until the
 * connect list has six rows and the list manager has stopped loading. row scrolls a position into
 * view before taking its holder, positionOf finds a country's group row, and openGroup clicks that
 * row and returns the detail ServerListFragment. The selection tests check that the activity
 * finishes with RESULT_OK and what ServerManager holds afterwards. The refresh tests cover two
 * cases: while connected, a dialog must be confirmed and the engine stopped first; while
 * disconnected, the list reloads at once. nextEngineCommand and runEngine hand the started service
 * intents to CharonVpnService by hand.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.CharonVpnService;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.server.ServerManager;
import app.ui.serverlist.ServerListFragment;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;
import app.vpn.server.ServerListManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testutil.AppTest;

public class LinesActivityTest extends AppTest {

    private LinesActivity open() {
        LinesActivity activity = Robolectric.buildActivity(LinesActivity.class).setup().get();
        // the built-in list first, then the served one: five countries and the auto row
        idleUntil(() -> activity.connectFragment.adapter.getItemCount() == 6 && !ServerListManager.getInstance().loading);
        // One more idle after the condition lets any work still queued finish before the test
        // reads views.
        idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows near the screen. Scrolling and idling first makes sure a
        // holder exists, otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int positionOf(LinesActivity activity, String country) {
        List<ServerGroup> groups = activity.connectFragment.adapter.items;
        for (int i = 0; i < groups.size(); i++) {
            // Only groups that are not enabled can match, so the enabled auto row at index 0 is
            // skipped. A missing country fails with an AssertionError naming it.
            if (!groups.get(i).enabled && country.equals(groups.get(i).groupName)) {
                return i;
            }
        }
        throw new AssertionError(country);
    }

    private ServerListFragment openGroup(LinesActivity activity, String country) {
        row(activity.connectFragment.binding.recyclerView, positionOf(activity, country)).performClick();
        idle();
        // Clicking a country row must bring the detail list fragment to the resumed state.
        assertTrue(activity.listFragment.isResumed());
        return activity.listFragment;
    }

    /**
     * Drains started services and throws away each one that is not for CharonVpnService. Returns
     * null once the queue is empty, which the cancel path uses to assert that no command was sent.
     */
    private Intent nextEngineCommand() {
        Intent command;
        do {
            command = shadowOf(app()).getNextStartedService();
        } while (command != null && !command.getComponent().getClassName().equals(CharonVpnService.class.getName()));
        return command;
    }

    private void runEngine(Intent command) {
        // Builds the service around the command and delivers it once, with startId 1.
        Robolectric.buildService(CharonVpnService.class, command).create().startCommand(0, 1);
    }

    @Test
    public void listShowsTheServedServersGroupedByCountry() {
        startServer();
        LinesActivity activity = open();
        List<ServerGroup> groups = activity.connectFragment.adapter.items;
        // Row 0 is the enabled auto group, and its first server is the same object as the current
        // server.
        assertTrue(groups.get(0).enabled);
        assertSame(ServerManager.getInstance().getCurrentServer(), groups.get(0).getServers().get(0));
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 1; i < groups.size(); i++) {
            counts.put(groups.get(i).groupName, groups.get(i).getServers().size());
            // Country rows must come in non-decreasing timeout order. The pair that starts at the
            // auto row passes through the enabled check.
            assertTrue(groups.get(i - 1).enabled || groups.get(i - 1).getTimeoutMillis() <= groups.get(i).getTimeoutMillis());
        }
        // Map equality ignores order, so the sorted TreeMap can be compared with Map.of; DE and US
        // have two servers each.
        assertEquals(Map.of("DE", 2, "GB", 1, "JP", 1, "NL", 1, "US", 2), counts);
        RecyclerView list = activity.connectFragment.binding.recyclerView;
        assertEquals(app().getString(R.string.server_auto_select), text(row(list, 0), R.id.name));
        // A country row shows the full country name with its server count.
        assertEquals("Germany (2)", text(row(list, positionOf(activity, "DE")), R.id.name));
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());

        activity.binding.contentLayout.performLongClick();
        // A long press on contentLayout shows the ping time, such as "1.234s", and it must equal
        // the string stored under ping_cost_time.
        assertTrue(activity.binding.messageText.getText().toString().matches("\\d+\\.\\d+s"));
        assertEquals(Preferences.getString("ping_cost_time"), activity.binding.messageText.getText().toString());
    }

    @Test
    public void choosingAServerReturnsItToTheHomeScreen() {
        startServer();
        LinesActivity activity = open();
        ServerListFragment detail = openGroup(activity, "DE");
        assertEquals("Germany - 2 servers", detail.binding.titleText.getText().toString());
        assertEquals(2, detail.adapter.items.size());
        VpnServer chosen = detail.adapter.items.get(1);
        assertEquals(chosen.alias, text(row(detail.binding.recyclerView, 1), R.id.name));
        // Picking a server finishes the screen with select_target_server true, makes that server
        // current and turns autoSelect off.
        row(detail.binding.recyclerView, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("select_target_server", false));
        assertSame(chosen, ServerManager.getInstance().getCurrentServer());
        assertFalse(ServerManager.getInstance().autoSelect);
    }

    @Test
    public void theAutoRowKeepsItsServerAndAutoSelection() {
        startServer();
        LinesActivity activity = open();
        VpnServer current = ServerManager.getInstance().getCurrentServer();
        row(activity.connectFragment.binding.recyclerView, 0).performClick();
        assertTrue(activity.isFinishing());
        // The extra's default here is true, so a pass means the auto row wrote false. The current
        // server stays the same object and autoSelect stays on.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("select_target_server", true));
        assertSame(current, ServerManager.getInstance().getCurrentServer());
        assertTrue(ServerManager.getInstance().autoSelect);
    }

    @Test
    public void backArrowPopsTheDetailList() {
        startServer();
        LinesActivity activity = open();
        ServerListFragment detail = openGroup(activity, "US");
        // iconView acts as the back arrow: it removes the detail fragment, resumes the connect
        // list and leaves the activity open.
        detail.binding.iconView.performClick();
        idle();
        assertFalse(detail.isAdded());
        assertTrue(activity.connectFragment.isResumed());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void markerPingsTheGroupAndSelectsTheFastest() {
        startServer();
        LinesActivity activity = open();
        int de = positionOf(activity, "DE");
        List<VpnServer> servers = activity.connectFragment.adapter.items.get(de).getServers();
        // The marker on the DE row pings that group: a progress dialog with the pinging text shows
        // until the screen finishes.
        row(activity.connectFragment.binding.recyclerView, de).findViewById(R.id.selected).performClick();
        Dialog progress = activity.connectFragment.progressDialog;
        assertTrue(progress.isShowing());
        assertEquals(app().getString(R.string.pinging_servers), text(progress.getWindow().getDecorView(), R.id.message_text));
        idleUntil(activity::isFinishing);
        assertFalse(progress.isShowing());
        VpnServer chosen = ServerManager.getInstance().getCurrentServer();
        assertTrue(servers.contains(chosen));
        for (VpnServer server : servers) {
            // The chosen server must belong to the group and have no greater lastUsedMillis than
            // any server in it.
            assertTrue(chosen.lastUsedMillis <= server.lastUsedMillis);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refreshWhileConnectedAsksToDisconnectFirst() {
        startServer();
        // Servers are loaded and the engine is connected before the screen opens, so the screen
        // starts in the connected state.
        ServerListManager.getInstance().loadServers(app(), false);
        idleUntil(() -> !ServerListManager.getInstance().loading);
        bindVpnEngine();
        ConnectAgent.instance.startVpnService(ServerManager.getInstance().buildServerBundle(ServerManager.getInstance().getCurrentServer()));
        runEngine(nextEngineCommand());
        idleUntil(ConnectAgent::isConnected);
        AdCacheManager.getInstance().loadAd("vpn_msg");
        idleUntil(() -> AdCacheManager.getInstance().getCachedAd("vpn_msg") != null);

        LinesActivity activity = Robolectric.buildActivity(LinesActivity.class).setup().get();
        idle();
        assertFalse(ServerListManager.getInstance().loading);
        // While connected, arrowView must drop the cached vpn_msg ad and ask whether to disconnect
        // instead of reloading.
        activity.binding.arrowView.performClick();
        assertNull(AdCacheManager.getInstance().getCachedAd("vpn_msg"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.is_disconnect_server), text(ask.getWindow().getDecorView(), R.id.message_text));
        // Cancel sends no engine command and starts no load.
        ask.findViewById(R.id.cancel_button).performClick();
        assertNull(nextEngineCommand());
        assertFalse(ServerListManager.getInstance().loading);

        activity.connectFragment.onRefresh();
        // Confirming the refresh dialog starts loading and the refresh spinner, and sends
        // DISCONNECT_ACTION to the engine.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(ServerListManager.getInstance().loading);
        assertTrue(activity.connectFragment.binding.refreshLayout.isRefreshing());
        Intent stop = nextEngineCommand();
        assertEquals(CharonVpnService.DISCONNECT_ACTION, stop.getAction());
        // Delivering the stop lets the connection end; the spinner must stop once both the
        // disconnect and the reload are done.
        runEngine(stop);
        idleUntil(() -> !ConnectAgent.isConnected() && !activity.connectFragment.binding.refreshLayout.isRefreshing());
    }

    @Test
    public void refreshWhileDisconnectedReloads() {
        startServer();
        LinesActivity activity = open();
        activity.connectFragment.onRefresh();
        assertTrue(ServerListManager.getInstance().loading);
        idleUntil(() -> !ServerListManager.getInstance().loading);
        // A refresh while disconnected must show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
