/*
 * Checks the home screen's native ad box under Robolectric. Each test starts the test server,
 * builds MainActivity, takes its adView and idles until the box reports isShowingAd, then inspects
 * it. One test reads the shown texts. One drives pause and resume to check the 15-second refresh
 * limit. One detaches and reattaches the box to check that it then holds a different ad.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.cache.AdCacheManager;
import app.ads.model.Ad;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

public class NativeAdViewTest extends AppTest {

    /**
     * Casts to TextView, so the id must name a TextView inside the given view or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeAdBoxShowsTheLoadedAdsTexts() {
        startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAdView box = main.binding.adView;
        idleUntil(() -> box.isShowingAd);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Once an ad is in, the loading swapper must have switched from its loading view to the ad
        // container.
        assertSame(box.adContainer, box.loadingView.swapper.displayedView);
        assertEquals("Test ad local-vpn_shouye2-adv_nav", text(box, R.id.ad_native_title));
        assertEquals("Native ad of unit local-vpn_shouye2-adv_nav", text(box, R.id.ad_native_body));
        assertEquals("Advertiser of local-vpn_shouye2-adv_nav", text(box, R.id.ad_native_icon_text));
    }

    @Test
    public void boxRefreshesAtMostOnceIn15Seconds() {
        startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NativeAdView box = main.get().binding.adView;
        // Also waiting for a valid cached "vpn_shouye2" ad means a second ad is ready, so a later
        // refresh can swap in a different Ad object.
        idleUntil(() -> box.isShowingAd && AdCacheManager.getInstance().getValidCachedAd("vpn_shouye2") != null);
        Ad first = box.nativeAd;
        // A resume within 15 seconds of the last show must keep the very same ad object.
        main.pause().resume();
        assertSame(first, box.nativeAd);
        // Moving lastShowTime 15000 ms into the past makes the next resume look 15 seconds later,
        // which must be enough to replace the ad.
        box.lastShowTime -= 15000;
        main.pause().resume();
        assertNotSame(first, box.nativeAd);
    }

    @Test
    public void aBoxTakenOffAndPutBackDropsItsDestroyedAd() {
        startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAdView box = main.binding.adView;
        idleUntil(() -> box.isShowingAd && AdCacheManager.getInstance().getValidCachedAd("vpn_shouye2") != null);
        Ad first = box.nativeAd;
        ViewGroup parent = (ViewGroup) box.getParent();
        // Re-adding at the same index keeps the layout unchanged, so only the detach and reattach
        // differ; afterwards the box must hold another ad.
        int at = parent.indexOfChild(box);
        parent.removeView(box);
        parent.addView(box, at);
        assertNotSame(first, box.nativeAd);
    }
}
