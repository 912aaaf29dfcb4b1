/*
 * Tests that ad loads show a debug toast only once the debug-toast preference is on, and what that
 * toast displays.
 */
package ads.debug.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;

public class AdDebugToastTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsAreToastedOnlyWhileTheSwitchIsOn() {
        AdCacheManager.getInstance().loadAd("vpn_conn");
        idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_conn") != null);
        // With the switch still off, a finished load shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        Preferences.putBoolean("key_show_debug_toast_5", true);
        AdCacheManager.getInstance().loadAd("vpn_close");
        idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_close") != null);
        // The count expects two toasts once the switch is set and one more place loads; only the
        // latest is inspected.
        assertEquals(2, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast instanceof AdDebugToast);
        assertEquals("Place ID: vpn_close", text(toast.getView(), R.id.ad_debug_ad_place_id));
        assertEquals("Format: Admob Advance", text(toast.getView(), R.id.ad_debug_ad_format));
        // The load-time row is visible, so the toast shows how long the load took.
        assertEquals(View.VISIBLE, toast.getView().findViewById(R.id.ad_debug_ad_load_consume_time).getVisibility());
    }
}
