/*
 * Tests the per-app proxy picker. Two launchable apps are registered with the shadow package
 * manager, and the picker must list them in a fixed order. The pick saved on back is checked by
 * starting the VPN service and reading the routing line it writes to charon.log. A second visit
 * checks that the saved pick is reloaded and that switching back to all apps changes the routing.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.ss.logic.CharonVpnService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class ProxyActivityTest extends AppTest {

    @Before
    public void installApps() {
        // The apps are installed out of alphabetical order, so the list test shows that the picker
        // orders them itself, with Alpha first.
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
    }

    /**
     * Each app gets a package, an activity and a MAIN/LAUNCHER filter on that activity, so it
     * resolves as a launchable app.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    private ProxyActivity open() {
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        // The adapter is read only after the progress bar is gone, which marks the app list as
        // loaded.
        idleUntil(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /** Connects the VPN engine as the app starts it and returns the routing it logs. */
    private String connectAndReadRouting() throws Exception {
        // The service start runs a connect that writes charon.log. The last line containing "
        // routing " wins, and the text after it is returned; 9 is the length of " routing ". The
        // result is null if no line matches.
        Robolectric.buildService(CharonVpnService.class, new Intent()).create().startCommand(0, 1);
        List<String> log = Files.readAllLines(new File(app().getFilesDir(), "charon.log").toPath());
        String routing = null;
        for (String line : log) {
            if (line.contains(" routing ")) {
                routing = line.substring(line.indexOf(" routing ") + 9);
            }
        }
        return routing;
    }

    @Test
    public void listsAppsAndTheEngineRoutesThePickSavedOnBack() throws Exception {
        ProxyActivity activity = open();
        assertEquals(2, activity.adapter.items.size());
        assertEquals("com.example.alpha", activity.adapter.items.get(0).packageName);
        assertEquals("Zeta", activity.adapter.items.get(1).label);
        // The arrow is selected while all apps are routed. Clicking row 0 (Alpha) clears it,
        // leaving Zeta as the only pick the engine then routes.
        assertTrue(activity.binding.arrowView.isSelected());
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(activity.binding.arrowView.isSelected());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("com.example.zeta", connectAndReadRouting());

        ProxyActivity again = open();
        assertFalse(again.adapter.allAppsSelected);
        assertFalse(again.adapter.items.get(0).selected);
        assertTrue(again.adapter.items.get(1).selected);
        // Arrow then icon switches the pick back to all apps. The routing changes without the
        // picker being closed.
        again.binding.arrowView.performClick();
        again.binding.iconView.performClick();
        assertEquals("all apps", connectAndReadRouting());
    }
}
