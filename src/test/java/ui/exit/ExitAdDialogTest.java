/*
 * Checks that ExitAdDialog shows the message it is given and a close ad already cached by
 * AdCacheManager. It also checks that its confirm and cancel buttons close the dialog and reach
 * the listener.
 */
package ui.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.ads.cache.AdCacheManager;
import app.common.dialog.ActionDialog;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTest;

public class ExitAdDialogTest extends AppTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * The listener is set only after show and idle, so nothing the dialog does while opening can
     * add to calls; both dialogs write to the same list.
     */
    private ExitAdDialog show(Activity host) {
        ExitAdDialog dialog = new ExitAdDialog(host, R.string.home_disconnect_confirm);
        dialog.show();
        idle();
        dialog.listener = new ActionDialog.ActionDialogListener() {
            public void onConfirm() { calls.add("ok"); }
            public void onCancel() { calls.add("cancel"); }
        };
        return dialog;
    }

    @Test
    public void showsCachedCloseAdAndPassesOkAndCancelOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdCacheManager.getInstance().loadAd("vpn_close");
        // Loading finishes asynchronously, so the looper runs until the cache holds a valid ad for
        // this placement.
        idleUntil(() -> AdCacheManager.getInstance().getValidCachedAd("vpn_close") != null);

        ExitAdDialog dialog = show(host);
        assertEquals(host.getString(R.string.home_disconnect_confirm), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(dialog.adView.adShown);
        // The expected title is the stub NativeAd headline, "Test ad " plus its unit id, which
        // also pins the unit that serves this placement.
        assertEquals("Test ad local-vpn_close-adv_nav", ((TextView) dialog.adView.findViewById(R.id.ad_native_title)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());

        ExitAdDialog second = show(host);
        second.findViewById(R.id.cancel_button).performClick();
        assertFalse(second.isShowing());
        // The order shows that the first dialog's confirm and the second's cancel each reached the
        // listener exactly once.
        assertEquals(List.of("ok", "cancel"), calls);
    }
}
