/*
 * Checks what App.onCreate leaves behind under AppTest: analytics enabled, the ad SDKs set up, a
 * ConnectAgent instance, an app-open manager that tracks the shown activity, and the bundled
 * configs stored on first run. A second onCreate with the first-init flag set rewrites the server
 * list but keeps the stored notices and ads config.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import app.common.Preferences;
import app.common.analytics.Analytics;
import app.config.parse.ConfigParser;
import app.helper.AppHelper;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.model.ServerListResponse;

import d.f.b.g0;
import d.f.b.s0;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class AppCreateTest extends AppTest {

    @Test
    public void onCreateSetsUpAnalyticsAdsAndAgents() {
        assertTrue(Analytics.enabled);
        assertEquals("YOUR_FLURRY_API_KEY", s0.a().c);
        assertEquals("YOUR_FLURRY_API_KEY", s0.a().b);
        assertSame(app().getApplicationContext(), g0.a);
        assertEquals(List.of("TEST_DEVICE_ID_PLACEHOLDER"), MobileAds.requestConfiguration.testDeviceIds);
        assertEquals("max", AppLovinSdk.getInstance(app()).mediationProvider);
        assertNotNull(ConnectAgent.instance);
        // Starting any activity makes it the app-open manager's current activity.
        SettingsActivity shown = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertSame(shown, App.appOpenManager.currentActivity);
        assertFalse(Preferences.getBoolean("key_load_test_ads"));
    }

    @Test
    public void firstRunStoresTheBundledConfigsOnce() {
        // The bundled text is loaded again here to compare it with what onCreate stored.
        String servers = ServerManager.getInstance().loadBuiltinConfig();
        ServerListResponse bundled = ConfigParser.parseConfig(servers);
        assertEquals(servers, Preferences.getString("lllllllll1"));
        assertEquals(AppHelper.listToJsonArray(bundled.notices), Preferences.getString("pref_connected_ads_list"));
        assertEquals(bundled.minVersion, Preferences.getInt("key_min_version"));
        assertEquals(AppHelper.getInterConfig(), Preferences.getString("key_ads_config"));
        // The built-in ads config is stored with cache time -1 and parameter name
        // local_ads_config.
        assertEquals(-1, Preferences.getLong("key_ads_config_cache_time"));
        assertEquals("local_ads_config", Preferences.getString("key_ad_param_name_5"));

        // Every value is changed and the first-init flag set, then onCreate runs again. The server
        // list goes back to the bundled one, while the notices list and the ads config keep the
        // changed values.
        Preferences.putString("lllllllll1", "{}");
        Preferences.putString("key_ads_config", "{}");
        Preferences.putBoolean("pref_config_first_init_key_6", true);
        Preferences.putString("pref_connected_ads_list", "[\"kept\"]");
        ((App) app()).onCreate();
        assertEquals(servers, Preferences.getString("lllllllll1"));
        assertEquals("[\"kept\"]", Preferences.getString("pref_connected_ads_list"));
        assertEquals("{}", Preferences.getString("key_ads_config"));
    }
}
