/*
 * Drives the connect-error screen under Robolectric, clicking each of its three controls on a
 * fresh instance. The Wi-Fi link must start the system Wi-Fi settings, OK must close with a
 * cancelled result, and retry must close with an OK result.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class ConnectErrorActivityTest extends AppTest {

    /**
     * Every control is expected to finish the screen, so the helper asserts that on each click and
     * returns the page for the caller's result-code check.
     */
    private ConnectErrorActivity tap(int id) {
        ConnectErrorActivity page = Robolectric.buildActivity(ConnectErrorActivity.class).setup().get();
        page.findViewById(id).performClick();
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void wifiLinkOpensTheSettingsOkClosesAndTheRetryLinkRetries() {
        tap(R.id.error_wifi_link);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tap(R.id.error_ok_button)).getResultCode());
        assertEquals(Activity.RESULT_OK, shadowOf(tap(R.id.error_retry_link)).getResultCode());
    }
}
