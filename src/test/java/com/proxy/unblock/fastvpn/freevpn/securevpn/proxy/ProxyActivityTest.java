package com.proxy.unblock.fastvpn.freevpn.securevpn.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import app.common.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class ProxyActivityTest extends AppTest {

    @Before
    public void installApps() {
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
    }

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
        idleUntil(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void listsAppsAndSavesThePickOnBack() {
        ProxyActivity activity = open();
        assertEquals(2, activity.adapter.items.size());
        assertEquals("com.example.alpha", activity.adapter.items.get(0).packageName);
        assertEquals("Zeta", activity.adapter.items.get(1).label);
        assertTrue(activity.binding.arrowView.isSelected());
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(activity.binding.arrowView.isSelected());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(Preferences.getBooleanWithDefault("key_if_allowed_all_apps_1", true));
        assertEquals("com.example.zeta,", Preferences.getString("key_allow_app_list_1"));

        ProxyActivity again = open();
        assertFalse(again.adapter.allAppsSelected);
        assertFalse(again.adapter.items.get(0).selected);
        assertTrue(again.adapter.items.get(1).selected);
        again.binding.arrowView.performClick();
        again.binding.iconView.performClick();
        assertTrue(Preferences.getBoolean("key_if_allowed_all_apps_1"));
        assertNull(Preferences.getString("key_allow_app_list_1"));
    }
}
