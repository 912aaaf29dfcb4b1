/*
 * Checks that returning to the foreground while connected sends MainActivity to SplashActivity.
 * The splash shows the cached open ad, hands back with key_start_from set to
 * key_start_from_ads_close and reports a vpn_open ad event. The lifecycle initializer provider is
 * set up by hand so that the process going to and coming from the background is observed.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.cache.AdCacheManagerTest;
import app.common.Preferences;
import app.helper.AppHelper;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

public class AppOpenManagerTest extends AppTest {

    @Test
    public void openAdIsShownWhenTheAppReturnsToTheForeground() {
        startServer();
        Preferences.setFlag();
        AdCacheManagerTest.useConfig(AppHelper.getInterConfig());
        ServerManager.getInstance().onConnectStateChanged(ConnectState.CONNECTED);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the intents started during setup, so the next one read is the one caused by the
        // return.
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause().stop();
        // The activity must stay stopped past the 700 ms delay, or the resume would not count as a
        // return from the background.
        toBackground();
        main.restart().start().resume();
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        ActivityController<SplashActivity> shown = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        idleUntil(() -> shadowOf(shown.get()).peekNextStartedActivity() != null);
        assertEquals("key_start_from_ads_close", shadowOf(shown.get()).getNextStartedActivity().getStringExtra("key_start_from"));
        // Waits until the report file holds the vpn_open ad event.
        idleUntil(() -> AdCacheManagerTest.reports(server.reportFile()).contains("\"adPlace\":\"vpn_open\",\"androidSdk\""));
        assertTrue(App.appOpenManager.isCacheValid());
        // Both activities are stopped and the delay run out, so the process ends the test in the
        // background.
        shown.pause().stop();
        main.pause().stop();
        toBackground();
    }

    /** ProcessLifecycleOwner tells of the stop 700 ms after the last activity stops. */
    private static void toBackground() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
