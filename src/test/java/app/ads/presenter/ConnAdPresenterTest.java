/*
 * Tests what follows a disconnect on the main screen: the connect report activity opens, and its
 * close-ad extra says whether an ad was shown first. The helper starts the main activity, waits
 * until the fragment's ad presenter is no longer loading, fires the disconnect and returns the
 * next started intent after checking its target.
 */
package app.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.cache.AdCacheManager;
import app.ads.cache.AdCacheManagerTest;
import app.vpn.connect.ui.ConnectFragment;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class ConnAdPresenterTest extends AppTest {

    private Intent reportAfterDisconnect() {
        startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnAdPresenter presenter = main.fragment.adPresenter;
        idleUntil(() -> !presenter.loading);
        ConnectFragment.onDisconnected(main.fragment, true);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectReportActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void closedConnectAdOpensTheReport() {
        // The default false makes a missing extra fail the check.
        assertEquals(true, reportAfterDisconnect().getBooleanExtra("key_extra_show_close_ad", false));
    }

    @Test
    public void reportOpensAtOnceWithoutAd() {
        AdCacheManagerTest.useConfig("{'ads':[{'type':'vpn_conn','sortOrder':1,'units':["
                + "{'provider':'admob','slot':'int','defaultId':'','order':1}]}]}");
        // The only unit has an empty id, so the extra is expected false; the default true makes a
        // missing extra fail.
        assertEquals(false, reportAfterDisconnect().getBooleanExtra("key_extra_show_close_ad", true));
    }

    @Test
    public void aCachedAdTakesOverWhenItsOwnUnitFailed() {
        AdCacheManagerTest.useConfig("{'ads':[{'type':'vpn_conn','sortOrder':1,'units':["
                + "{'provider':'admob','slot':'int','defaultId':'','order':1}]},"
                + "{'type':'vpn_msg','sortOrder':1,'units':[{'provider':'admob','slot':'int','defaultId':'msg','order':1}]}]}");
        // vpn_msg is loaded and cached first so the connect place, whose own unit has an empty id,
        // can show it instead.
        AdCacheManager.getInstance().loadAd("vpn_msg");
        idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_msg") != null);
        assertEquals(true, reportAfterDisconnect().getBooleanExtra("key_extra_show_close_ad", false));
    }

    @Test
    public void aSecondAppLovinUnitIsLoadedUnderItsOwnId() {
        // The first AppLovin unit has an empty id, so the ad is expected from the second, max2.
        AdCacheManagerTest.useConfig("{'ads':[{'type':'vpn_conn','sortOrder':1,'units':["
                + "{'provider':'applovin','slot':'int','defaultId':'','order':1},"
                + "{'provider':'applovin','slot':'int','defaultId':'max2','order':1}]}]}");
        assertEquals(true, reportAfterDisconnect().getBooleanExtra("key_extra_show_close_ad", false));
    }
}
