/*
 * Tests that the splash screen moves on to the main activity and that the start-from extra tells
 * whether a splash ad was closed on the way.
 */
package app.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.cache.AdCacheManagerTest;
import app.common.Preferences;
import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class SplashAdPresenterTest extends AppTest {

    private Intent splashWith(String config) {
        startServer();
        Preferences.setFlag();
        // Renaming vpn_open to vpn_none takes that place out of the stored config; the other
        // places stay.
        AdCacheManagerTest.useConfig(config.replace("\"vpn_open\"", "\"vpn_none\""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void closedSplashAdLeadsToMain() {
        Intent next = splashWith(AppHelper.getInterConfig());
        // Set only when main is reached by closing the ad.
        assertEquals("key_start_from_ads_close", next.getStringExtra("key_start_from"));
    }

    @Test
    public void splashWithoutAdGoesToMainAtOnce() {
        // Blanking the vpn_qidong unit id leaves the splash with no ad, so the extra is absent.
        Intent next = splashWith(AppHelper.getInterConfig().replace("local-vpn_qidong-int", ""));
        assertNull(next.getStringExtra("key_start_from"));
    }
}
