/*
 * Drives the debug screen and checks that each control writes the preference or value that the
 * rest of the app reads back. open() resolves the "com.free.connect.DEBUG_INFO" action within the
 * app's own package, asserts that it lands on DebugInfoActivity, and builds that activity from the
 * same intent. The tests click switches, type into fields and read the results through
 * Preferences, AppHelper, AdUnit and ServerManager. The last one forces an ads-config reload
 * against the test server.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import ads.config.AdUnit;
import app.common.Preferences;
import app.helper.AppHelper;
import app.server.ServerManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class DebugInfoActivityTest extends AppTest {

    private DebugInfoActivity open() {
        // Limiting the intent to the app's package makes the resolve check test the app's own
        // manifest entry for this action.
        Intent intent = new Intent("com.free.connect.DEBUG_INFO").setPackage(app().getPackageName());
        assertEquals(DebugInfoActivity.class.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(DebugInfoActivity.class, intent).setup().get();
    }

    @Test
    public void switchesWriteTheFlagsTheAppReads() {
        DebugInfoActivity activity = open();
        AdUnit unit = new AdUnit();
        unit.provider = "admob";
        unit.slot = "int";
        unit.defaultId = "real-unit";
        // With test ads off, getAdId returns defaultId; after enableLoadTestAds is clicked it must
        // return something else.
        assertEquals("real-unit", unit.getAdId());
        activity.findViewById(R.id.enableLoadTestAds).performClick();
        assertNotEquals("real-unit", unit.getAdId());
        // ids and keys are parallel arrays: the switch at ids[i] must set the boolean stored under
        // keys[i]. Each switch is clicked once and must then read true, so each must start off.
        int[] ids = {R.id.unblockSwitch, R.id.enableTestP, R.id.proxyAllowSwitch, R.id.enableLogWinSwitch,
                R.id.enableAdsDebugSwitch, R.id.enableForceLoadAdparam3WhenLanguageChange, R.id.enableShowAdsCacheStatusSwitch};
        String[] keys = {"key_unblock_ban", "key_enable_test_p", "key_proxy_allow", "key_enable_show_log_window",
                "key_show_debug_toast_5", "key_force_load_adparam3_when_language_change", "key_long_press_show_ads_status"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // The key is the assertion message, so a failure names the flag that was not written.
            assertTrue(keys[i], Preferences.getBoolean(keys[i]));
        }
        Preferences.putString("pref_last_connect_success_mode_key_6", "IKEv2");
        // Clearing the last connect mode removes the stored "IKEv2" entirely, so getString returns
        // null.
        activity.findViewById(R.id.btnClearLastConnectMode).performClick();
        assertNull(Preferences.getString("pref_last_connect_success_mode_key_6"));
    }

    @Test
    public void fieldsSetTheTestValuesTheAppReads() {
        DebugInfoActivity activity = open();
        ((EditText) activity.findViewById(R.id.etUserCountry)).setText(" DE ");
        ((EditText) activity.findViewById(R.id.etUserAS)).setText("AS64500");
        ((EditText) activity.findViewById(R.id.etUserOperator)).setText("TestTel");
        ((EditText) activity.findViewById(R.id.etUserNetworkType)).setText("4G");
        // Fields save as their text changes, and the country is trimmed: " DE " is stored as "DE".
        assertEquals("DE", Preferences.getCountryCode());
        assertEquals("AS64500", Preferences.getCachedIsp());
        assertEquals("TestTel", AppHelper.getSimOperatorName());
        assertEquals("4G", AppHelper.getNetworkType());
        EditText interval = activity.findViewById(R.id.etShowMsgInterval);
        // The interval keeps its last parseable value. "12" stores 12, "1a" fails to parse and
        // leaves 12, and an empty field stores -1.
        interval.setText("12");
        interval.setText("1a");
        assertEquals(12, Preferences.getInt("key_show_msg_interval_debug"));
        interval.setText("");
        assertEquals(-1, Preferences.getInt("key_show_msg_interval_debug"));
        // A second instance shows the saved country and lists the operator in tvLogs, so the
        // values outlast the first screen.
        DebugInfoActivity again = open();
        assertEquals("DE", ((EditText) again.findViewById(R.id.etUserCountry)).getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.tvLogs)).getText().toString().contains("TaCarrier = TestTel"));
    }

    @Test
    public void fixedIpReachesTheCurrentServer() {
        DebugInfoActivity activity = open();
        EditText field = activity.findViewById(R.id.etFixIP);
        View fixSwitch = activity.findViewById(R.id.enableFixIP);
        // Turning the switch on with an empty field sets an error on the field and leaves
        // key_enable_fix_ip false.
        fixSwitch.performClick();
        assertNotNull(field.getError());
        assertFalse(Preferences.getBoolean("key_enable_fix_ip"));
        // A full address and then a shortened one are typed; after two more switch clicks the
        // current server's host and seeds must both hold the full address, so "10.20.30" is never
        // applied.
        field.setText("10.20.30.40");
        field.setText("10.20.30");
        fixSwitch.performClick();
        fixSwitch.performClick();
        assertEquals("10.20.30.40", ServerManager.getInstance().getCurrentServer().host);
        assertEquals("10.20.30.40", ServerManager.getInstance().getCurrentServer().seeds);
    }

    @Test
    public void forceUpdateHidesItsSpinnerWhenTheReloadEnds() {
        startServer();
        DebugInfoActivity activity = open();
        String info = ((TextView) activity.findViewById(R.id.tvLogs)).getText().toString();
        // Before any load, tvLogs reports -1 for both cachedHours and loadSuccessTime.
        assertTrue(info.contains("cachedHours = -1") && info.contains("loadSuccessTime  = -1"));
        activity.findViewById(R.id.btnForceUpdateAdsConfig).performClick();
        // The spinner shows as soon as the button is clicked and turns INVISIBLE, not GONE, when
        // the reload ends. The cache time is then stored and tvLogs shows cachedHours 0.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idleUntil(() -> activity.progressBar.getVisibility() == View.INVISIBLE);
        assertTrue(Preferences.getLong("key_ads_config_cache_time") > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tvLogs)).getText().toString().contains("cachedHours = 0"));
    }
}
