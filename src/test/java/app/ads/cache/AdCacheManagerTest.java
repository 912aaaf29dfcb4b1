/*
 * Tests the ad cache manager against the stub server: loading and showing an ad and the reports
 * that follow, the failure codes of showAd, the waterfall over a place's units with another place
 * borrowing the result, and how flag 4 moves the style on. Events records load success and failure
 * events from the EventBus, and Recorder records listener callbacks in call order.
 */
package app.ads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ads.listener.AdEventListener;
import app.common.Preferences;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsFailedEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsSuccessEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class AdCacheManagerTest extends AppTest {

    public static class Events {
        public final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(LoadAdsSuccessEvent event) {
            seen.add("loaded " + event.getAdPlaceId());
        }

        @Subscribe
        public void on(LoadAdsFailedEvent event) {
            seen.add("failed " + event.getAdPlaceId());
        }
    }

    public static class Recorder implements AdEventListener {
        public final List<String> calls = new ArrayList<>();

        public void onAdNotShown(int code) { calls.add("failed " + code); }
        public void onAdShown() { calls.add("shown"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdClosed() { calls.add("closed"); }
    }

    /** Stores an ads config as the server would have sent it, with ' for ". */
    public static void useConfig(String json) {
        // The cache time is set to now so the config counts as fresh, then the manager rereads it.
        Preferences.putString("key_ads_config", json.replace('\'', '"'));
        Preferences.putLong("key_ads_config_cache_time", System.currentTimeMillis());
        AdCacheManager.getInstance().reloadAdsConfig();
    }

    private Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    /**
     * Reads the whole file the stub server writes reports into; an IO error fails the test.
     */
    public static String reports(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private String reports() {
        return reports(server.reportFile());
    }

    @Test
    public void preloadedAdIsShownAndItsRequestAndShowReported() {
        startServer();
        ServerManager.getInstance().onConnectStateChanged(ConnectState.CONNECTED);
        Events events = events();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdCacheManager.getInstance().loadAd("vpn_conn");
        idleUntil(() -> events.seen.contains("loaded vpn_conn"));
        Recorder recorder = new Recorder();
        assertTrue(AdCacheManager.getInstance().showAd(host, "vpn_conn", recorder));
        idleUntil(() -> recorder.calls.contains("closed"));
        // Only shown then closed: no click and no failure code.
        assertEquals(List.of("shown", "closed"), recorder.calls);
        idleUntil(() -> reports().contains("\"eventId\":\"ad_show\""));
        // The unit key appears with match 1 and, separately, with the place vpn_conn in the report
        // file.
        assertTrue(reports().contains("\"adKey\":\"local-vpn_conn-int\",\"match\":\"1\""));
        assertTrue(reports().contains("\"adKey\":\"local-vpn_conn-int\",\"adPlace\":\"vpn_conn\""));
    }

    @Test
    public void showAdFailsWithItsCodes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        assertFalse(AdCacheManager.getInstance().showAd(host, "vpn_nowhere", recorder));
        assertFalse(AdCacheManager.getInstance().showAd(host, "vpn_msg", recorder));
        Preferences.putBoolean("key_show_ads", false);
        assertFalse(AdCacheManager.getInstance().showAd(host, "vpn_msg", recorder));
        // Codes in call order: -200 for a place not in the config, -600 for vpn_msg with nothing
        // loaded, -500 once the show-ads preference is off.
        assertEquals(List.of("failed -200", "failed -600", "failed -500"), recorder.calls);
    }

    @Test
    public void waterfallTriesEachUnitAndAnotherPlaceBorrowsBySlot() {
        // vpn_conn lists an AppLovin unit, a null, an AdMob unit with an empty id and an AdMob
        // unit with id second; vpn_msg lists a null and an empty-id AdMob unit, all in the int
        // slot.
        useConfig("{'ads':[{'type':'vpn_conn','sortOrder':1,'units':["
                + "{'provider':'applovin','slot':'int','defaultId':'max','order':1},null,"
                + "{'provider':'admob','slot':'int','defaultId':'','order':1},"
                + "{'provider':'admob','slot':'int','defaultId':'second','order':1}]},"
                + "{'type':'vpn_msg','sortOrder':1,'units':[null,{'provider':'admob','slot':'int','defaultId':'','order':1}]}]}");
        Events events = events();
        AdCacheManager.getInstance().loadAd("vpn_conn");
        AdCacheManager.getInstance().loadAd("vpn_msg");
        idleUntil(() -> events.seen.size() == 2);
        // vpn_msg is expected to fail before vpn_conn succeeds, and vpn_conn ends on the unit with
        // id second.
        assertEquals(List.of("failed vpn_msg", "loaded vpn_conn"), events.seen);
        assertEquals("second", AdCacheManager.getInstance().getValidCachedAd("vpn_conn").config.getAdId());
        assertFalse(AdCacheManager.getInstance().isPlaceLoading("vpn_msg"));
        // Though vpn_msg failed and stopped loading, its cached ad is the one loaded for vpn_conn,
        // matched through the shared int slot.
        assertEquals("second", AdCacheManager.getInstance().getCachedAd("vpn_msg").config.getAdId());
    }

    @Test
    public void style4MovesOnWithThePlacesShows() {
        // One AdMob unit with flags 4 and up to nine shows; each round waits for a cached ad,
        // records its style, shows it and lets the next load run.
        useConfig("{'ads':[{'type':'vpn_conn','sortOrder':1,'maxShowCount':9,'flags':4,'units':["
                + "{'provider':'admob','slot':'int','defaultId':'c','order':1}]}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> styles = new ArrayList<>();
        AdCacheManager.getInstance().loadAd("vpn_conn");
        for (int i = 0; i < 4; i++) {
            idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_conn") != null);
            styles.add(AdCacheManager.getInstance().getValidCachedAd("vpn_conn").style);
            AdCacheManager.getInstance().showAd(host, "vpn_conn", new Recorder());
            idle();
        }
        // a show starts the next load before its own impression counts
        assertEquals(List.of(1, 1, 2, 3), styles);
    }
}
