/*
 * Tests where the ads config comes from: the bundled copy, the copy cached in preferences, or a
 * fetch from the stub server. Each case reads the first vpn_conn unit id, whose prefix local-,
 * cached- or stub- names the source, and checks the preference flags the loader sets.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class AdConfigLoaderTest extends AppTest {

    private static String connUnit() {
        return AdCacheManager.getInstance().findPlaceConfig("vpn_conn").units.get(0).getAdId();
    }

    private void runLoader() {
        AdSession session = new AdSession();
        session.context = app();
        AdConfigLoader loader = new AdConfigLoader(session);
        loader.start();
        // The loader runs on its own thread; the test waits for it to end, then reloads the cache
        // manager so it reads what the loader stored.
        idleUntil(() -> !loader.isAlive());
        AdCacheManager.getInstance().reloadAdsConfig();
    }

    private static void storeConfig(String json, long cacheTime) {
        Preferences.putString("key_ads_config", json);
        Preferences.putLong("key_ads_config_cache_time", cacheTime);
    }

    @Test
    public void splashReplacesBundledConfigWithServers() {
        startServer();
        assertEquals("local-vpn_conn-int", connUnit());
        Robolectric.buildActivity(SplashActivity.class).create();
        idleUntil(() -> Preferences.getBoolean("key_load_ads_from_network_5"));
        assertEquals("stub-vpn_conn-int", connUnit());
        assertEquals("stub-1", Preferences.getString("key_ad_last_update_time_5"));
    }

    @Test
    public void freshCacheIsKeptWhileStaleOrEmptyOnesAreFetched() {
        startServer();
        String cached = AppHelper.getInterConfig().replace("local-", "cached-");
        // Two hours old counts as fresh: the cached copy stays and no network load is flagged.
        storeConfig(cached, System.currentTimeMillis() - 2 * 3600000L);
        runLoader();
        assertEquals("cached-vpn_conn-int", connUnit());
        assertFalse(Preferences.getBoolean("key_load_ads_from_network_5"));

        // Four hours old counts as stale and is replaced by the server's config.
        storeConfig(cached, System.currentTimeMillis() - 4 * 3600000L);
        runLoader();
        assertEquals("stub-vpn_conn-int", connUnit());

        // An empty ads list is fetched again even when fresh; clearing the last-update key lets
        // the new fetch show.
        storeConfig("{\"name\":\"empty\",\"ads\":[]}", System.currentTimeMillis());
        Preferences.putString("key_ad_last_update_time_5", "");
        runLoader();
        assertEquals("stub-1", Preferences.getString("key_ad_last_update_time_5"));
    }

    @Test
    public void failedFetchKeepsTheStoredConfig() {
        System.setProperty("stub.server", "http://127.0.0.1:1");
        runLoader();
        assertEquals("local-vpn_conn-int", connUnit());
        // After a failed fetch the cache time reads -1 and the bundled local config stays in use.
        assertEquals(-1L, Preferences.getLongWithDefault("key_ads_config_cache_time", 0));
        assertEquals("local-1", Preferences.getString("key_ad_last_update_time_5"));
    }
}
