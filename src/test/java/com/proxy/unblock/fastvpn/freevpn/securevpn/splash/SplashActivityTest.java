/*
 * Tests the splash screen's start paths against the stub server. The first start shows the terms
 * and a start button. Later starts go straight to the main screen through the open ad, the start
 * ad or no ad. A raised minimum version forces the update dialog, and a start loads the ads
 * config, IP info and server list. Every launch waits on two flags set by an EventBus event and a
 * server-list listener.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.ForceLoadAdConfigFinished;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.dialog.VersionUpdateDialog;
import app.server.ServerManager;
import app.vpn.server.ServerListManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testutil.AppTest;

public class SplashActivityTest extends AppTest {

    /**
     * These flags are written by the event and listener callbacks and polled by awaitStartWork,
     * hence volatile.
     */
    private volatile boolean serversLoaded;
    private volatile boolean adsConfigLoaded;

    @Subscribe
    public void onEvent(ForceLoadAdConfigFinished event) {
        adsConfigLoaded = true;
    }

    private SplashActivity splash() {
        serversLoaded = false;
        // A cached ads-config time counts as already loaded, so the wait does not depend on the
        // event in that case.
        adsConfigLoaded = Preferences.getLongWithDefault("key_ads_config_cache_time", -1) != -1;
        // EventBus rejects a second registration of the same subscriber, and a test may call
        // splash() twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new listener is added on every call; only onPingFinish matters, marking the server
        // list done once pinging ends.
        ServerListManager.getInstance().addListener(new ServerListManager.ServerListListener() {
            public void onLoadStart() { }
            public void onLoadFinish() { }
            public void onPingStart() { }
            public void onPingFinish() { serversLoaded = true; }
        });
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void awaitStartWork() {
        idleUntil(() -> serversLoaded && adsConfigLoaded);
    }

    private Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private void assertMain(Intent intent, String startFrom) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(startFrom, intent.getStringExtra("key_start_from"));
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void useAdsConfig(String json) {
        Preferences.putString("key_ads_config", json);
        Preferences.putLong("key_ads_config_cache_time", System.currentTimeMillis());
        AdCacheManager.getInstance().reloadAdsConfig();
    }

    @Test
    public void firstStartShowsTheTermsAndStartLeadsToMain() throws Exception {
        startServer();
        SplashActivity splash = splash();
        assertEquals(asset("p"), splash.binding.statusSx.getText().toString());
        assertEquals(View.VISIBLE, splash.binding.layoutBtn.getVisibility());
        assertEquals(View.GONE, splash.binding.flSplashContainer.getVisibility());
        assertEquals(View.VISIBLE, splash.binding.action.getVisibility());
        // Before the terms are accepted nothing starts. Closing leaves the buttons and the flag as
        // they were. Only the start action sets the flag and opens main, with no start-from extra.
        assertNull(nextStarted());
        awaitStartWork();
        splash.binding.splashClose.performClick();
        idle();
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, splash.binding.layoutBtn.getVisibility());
        assertFalse(Preferences.isFlagSet());

        splash.binding.action.performClick();
        idle();
        assertTrue(Preferences.isFlagSet());
        assertMain(nextStarted(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartShowsTheOpenAdThenMainOnce() {
        startServer();
        Preferences.setFlag();
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.binding.layoutBtn.getVisibility());
        // With the flag set, the terms text is empty and main opens at once, marked as started
        // from an ad close. Another 60 s of looper time must not open main a second time.
        assertEquals("", splash.binding.statusSx.getText().toString());
        assertMain(nextStarted(), "key_start_from_ads_close");
        assertTrue(splash.resumedFromAdClosed);
        assertFalse(splash.presenter.loaded);
        awaitStartWork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(nextStarted());
    }

    @Test
    public void withoutTheOpenAdTheStartAdOrNoAdLeadsToMain() {
        startServer();
        Preferences.setFlag();
        // A config with one start-ad unit makes the presenter load. An empty ads list leaves it
        // unloaded, and main then opens with no start-from extra.
        useAdsConfig("{\"ads\":[{\"type\":\"vpn_qidong\",\"sortOrder\":1,\"units\":"
                + "[{\"provider\":\"admob\",\"slot\":\"int\",\"order\":1,\"defaultId\":\"unit-int\"}]}]}");
        SplashActivity splash = splash();
        assertTrue(splash.presenter.loaded);
        assertMain(nextStarted(), "key_start_from_ads_close");
        awaitStartWork();

        useAdsConfig("{\"ads\":[]}");
        splash = splash();
        assertFalse(splash.presenter.loaded);
        assertMain(nextStarted(), null);
        awaitStartWork();
    }

    @Test
    public void minVersionAboveTheAppsShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // A copy of the stub data with min_version raised from 0 to 2 is served by its own stub
        // server. The stub.server property points the app at that server.
        File data = Files.createTempDirectory("stubdata").toFile();
        String config = new String(Files.readAllBytes(new File("stubs/stubserver/config.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(data, "config.json").toPath(), config.replace("\"min_version\": 0", "\"min_version\": 2").getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/stubserver/ip-table.json").toPath(), new File(data, "ip-table.json").toPath());
        server = StubServer.start(data, 0);
        System.setProperty("stub.server", server.url());
        SplashActivity splash = splash();
        awaitStartWork();
        assertEquals(2, Preferences.getInt("key_min_version"));

        // Start with a too-old app shows the update dialog instead of main. Its confirm button
        // opens the store listing and dismisses the dialog while the splash stays open.
        splash.binding.action.performClick();
        idle();
        assertNull(nextStarted());
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.update_now), ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());

        dialog.findViewById(R.id.confirm_button).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), store.getData());
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashStartLoadsAdsConfigIpAndServerList() {
        startServer();
        splash();
        awaitStartWork();
        // The stub data yields six servers, the stub ISP name and a stub ad id for the start
        // place.
        assertEquals(6, ServerManager.getInstance().serverList.size());
        assertEquals("AS64500 Stub Net", Preferences.getCachedIsp());
        assertEquals("stub-vpn_qidong-int", AdCacheManager.getInstance().findPlaceConfig("vpn_qidong").units.get(0).getAdId());

        // Clearing the stored IP answer and launching again must refetch it, so it again contains
        // the stub AS number.
        Preferences.putString("pref_last_ip_api_key_3", "");
        splash();
        awaitStartWork();
        idleUntil(() -> Preferences.getString("pref_last_ip_api_key_3").contains("AS64500"));
    }
}
