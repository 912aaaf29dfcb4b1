/*
 * Checks the full-screen native ad activity. An admob unit for vpn_msg is configured, loaded into
 * the cache while connected and shown from a plain activity, which starts NativeIntAd. The ad must
 * show its title and share layout, pass the show, the click and the close to the recorder in that
 * order, and report the click. Started again with the same intent, it finishes at once.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.ful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.cache.AdCacheManager;
import app.ads.cache.AdCacheManagerTest;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view.AdShareLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class NativeIntAdTest extends AppTest {

    @Test
    public void showsTheCachedAdAndClosesOnItsControl() {
        startServer();
        ServerManager.getInstance().onConnectStateChanged(ConnectState.CONNECTED);
        AdCacheManagerTest.useConfig("{'ads':[{'type':'vpn_msg','sortOrder':1,'flags':1,'units':["
                + "{'provider':'admob','slot':'adv_nav','defaultId':'msg-native','order':1}]}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdCacheManager.getInstance().loadAd("vpn_msg");
        idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_msg") != null);
        AdCacheManagerTest.Recorder recorder = new AdCacheManagerTest.Recorder();
        // showAd returns true and starts NativeIntAd; the intent is kept so the activity can be
        // built from it twice.
        assertTrue(AdCacheManager.getInstance().showAd(host, "vpn_msg", recorder));
        Intent intent = shadowOf(host).getNextStartedActivity();

        NativeIntAd ad = Robolectric.buildActivity(NativeIntAd.class, intent).setup().get();
        // The title carries the unit's defaultId.
        assertEquals("Test ad msg-native", ((TextView) ad.findViewById(R.id.ad_native_title)).getText().toString());
        assertTrue(((ViewGroup) ad.findViewById(R.id.contentLayout)).getChildAt(0) instanceof AdShareLayout);
        ad.findViewById(R.id.ad_native_call_to_action).performClick();
        // Lets the click's posted work run before the close.
        idle();
        ad.findViewById(R.id.ad_native_close).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(List.of("shown", "clicked", "closed"), recorder.calls);
        // The click report is written off the main path, so the test waits for it in the report
        // file.
        idleUntil(() -> AdCacheManagerTest.reports(server.reportFile()).contains("\"eventId\":\"ad_click\""));

        assertTrue(Robolectric.buildActivity(NativeIntAd.class, intent).setup().get().isFinishing());
    }
}
