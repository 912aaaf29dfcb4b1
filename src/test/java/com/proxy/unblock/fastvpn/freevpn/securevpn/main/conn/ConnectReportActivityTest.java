/*
 * Exercises the report screen opened after a connect (action_start) or a disconnect (action_stop).
 * A fixed current server is set before each launch. The tests check three things: the connected
 * panel with its ticking duration, where each link leads, and the close ad shown on leaving the
 * location page. They also check when the rate bar appears, which depends on the rate preferences
 * written before each report.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.ads.cache.AdCacheManager;
import app.helper.AppHelper;
import app.server.ServerManager;
import app.vpn.model.VpnServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

public class ConnectReportActivityTest extends AppTest {

    private ActivityController<ConnectReportActivity> open(String action) {
        return open(new Intent().setAction(action));
    }

    private ActivityController<ConnectReportActivity> open(Intent intent) {
        VpnServer server = new VpnServer();
        server.alias = "US-1";
        server.host = "127.0.0.2";
        server.countryCode = "US";
        ServerManager.getInstance().setCurrentServer(server);
        intent.setClass(app(), ConnectReportActivity.class);
        return Robolectric.buildActivity(ConnectReportActivity.class, intent).setup();
    }

    /**
     * Each call opens a new disconnect report, so the rate-bar test can step through successive
     * showings. Destroying the page afterwards stops its star animation, as in
     * locationBackFromReport.
     */
    private boolean rateBarShown() {
        ActivityController<ConnectReportActivity> page = open("action_stop");
        boolean shown = page.get().findViewById(R.id.report_rate_stars).getVisibility() == View.VISIBLE;
        page.destroy();
        return shown;
    }

    @Test
    public void whileConnectedTheDurationTicksAndEveryLinkLeadsOn() {
        // Backdating the connect time by 65 s puts the elapsed time just over a minute. The stored
        // good rating keeps the rate bar out of this test, as the rate-bar test shows it does.
        ServerManager.getInstance().connectMillis = System.currentTimeMillis() - 65_000;
        AppHelper.getRatePrefs().edit().putBoolean("has_rate_good_key", true).commit();
        ConnectReportActivity page = open("action_start").get();
        assertEquals(View.GONE, page.binding.reportHeader.getVisibility());
        assertEquals(View.VISIBLE, page.binding.connectedPanel.getVisibility());
        assertEquals("US-1 (127.0.0.2)", page.binding.serverText.getText().toString());
        // Moving the start back another 60 s makes the elapsed time about 125 s. After one more
        // second of looper time the label reads about 00:02:06, so only the prefix 00:02:0 is
        // checked to allow for real time passing.
        ServerManager.getInstance().connectMillis -= 60_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.binding.durationText.getText().toString().startsWith("Duration: 00:02:0"));

        // getNextStartedActivity removes the intent it returns, so each assertion in the loop sees
        // only the intent its own click started.
        View[] links = {page.binding.locateButton, page.binding.serverText, page.binding.reportServerText,
                page.binding.flagImage, page.binding.reportFlagImage};
        for (View link : links) {
            link.performClick();
            assertEquals(LocationActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        page.binding.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        // The toolbar share item must open a chooser just like the share button.
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        page.binding.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    /** Opens the location page from a report's link and leaves it with its back arrow. */
    private LocationActivity locationBackFromReport(boolean showCloseAd) {
        // The extra decides whether leaving the location page shows the close ad.
        ActivityController<ConnectReportActivity> page = open(new Intent("action_stop").putExtra("key_extra_show_close_ad", showCloseAd));
        page.get().binding.locateButton.performClick();
        // Destroying the report ends its rate stars' endless animation, which would keep the looper busy.
        page.destroy();
        // The location page is built from the intent the report started, so it sees the extra the
        // report passed on.
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        location.binding.backButton.performClick();
        return location;
    }

    @Test
    public void theLocationPageFromAReportAfterTheConnectAdShowsTheCloseAdOnBack() {
        // The stub server and a cached ad must both be ready before the close ad can show. Without
        // the extra, back still finishes the page at once.
        startServer();
        AdCacheManager.getInstance().loadAd("vpn_msg");
        idleUntil(() -> AdCacheManager.getInstance().getCachedAd("vpn_msg") != null);
        assertTrue(locationBackFromReport(false).isFinishing());

        // The ad shows instead of finishing; its close finishes the screen.
        LocationActivity location = locationBackFromReport(true);
        assertFalse(location.isFinishing());
        idle();
        assertTrue(location.isFinishing());
    }

    @Test
    public void theRateBarHidesForTwentyShowsAfterALowRatingAndForGoodAfterFiveStars() {
        // A fresh set of preferences shows the bar. With the mask set and these counters, the next
        // showing stays hidden. The one after that shows the bar again and clears the mask. A
        // stored good rating then hides it for good.
        assertTrue(rateBarShown());
        AppHelper.getRatePrefs().edit().putBoolean("is_mask_key", true).putLong("mask_start_times_key", 5)
                .putInt("rate_try_show_times_key", 23).commit();
        assertFalse(rateBarShown());
        assertTrue(rateBarShown());
        assertFalse(AppHelper.getRatePrefs().getBoolean("is_mask_key", true));
        AppHelper.getRatePrefs().edit().putBoolean("has_rate_good_key", true).commit();
        assertFalse(rateBarShown());
    }
}
