/*
 * Opens the rate dialog from the main screen and checks what each rating writes to the rate
 * preferences. Five stars open the store listing, record a good rating and hide the stars. Four
 * stars show the feedback toast, set the mask flag and record no good rating. A third test checks
 * that an old last showing resets the daily count.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.common.Preferences;
import app.helper.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;

public class RateDialogTest extends AppTest {

    /**
     * Returns the star view inside the dialog once the dialog is showing and the shown flag is
     * stored.
     */
    private RateStarView prompt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showRateDialog();
        idle();
        assertTrue(home.rateDialog.isShowing());
        assertTrue(Preferences.getBoolean("pref_rate_app_1215"));
        return home.rateDialog.findViewById(R.id.rate_box);
    }

    @Test
    public void fiveStarsOpenTheStoreListing() {
        RateStarView stars = prompt();
        stars.fifthStar.performClick();
        idle();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        assertTrue(AppHelper.getRatePrefs().getBoolean("has_rate_good_key", false));
        assertEquals(View.GONE, stars.getVisibility());
    }

    @Test
    public void fewerStarsThankForTheFeedback() {
        RateStarView stars = prompt();
        stars.fourthStar.performClick();
        idle();
        assertEquals(app().getString(R.string.rate_is_again_feedback_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHelper.getRatePrefs().getBoolean("is_mask_key", false));
        assertFalse(AppHelper.getRatePrefs().getBoolean("has_rate_good_key", false));
    }

    @Test
    public void aShowADayAfterTheLastStartsTheDailyCountAgain() {
        // A last showing 25 hours ago is more than a day back, so showing the dialog must reset
        // the stored daily count from 3 to 0.
        AppHelper.getRatePrefs().edit().putLong("last_show_time_key", System.currentTimeMillis() - 25 * 3600000L)
                .putInt("today_rate_show_times_key", 3).commit();
        prompt();
        assertEquals(0, AppHelper.getRatePrefs().getInt("today_rate_show_times_key", -1));
    }
}
