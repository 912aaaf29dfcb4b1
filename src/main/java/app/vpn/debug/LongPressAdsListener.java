/*
 * Stateless switch handler that saves whether a long press shows ad status, keeping no state so
 * the one INSTANCE can be shared.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class LongPressAdsListener implements CompoundButton.OnCheckedChangeListener{
    public static final LongPressAdsListener INSTANCE = new LongPressAdsListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_long_press_show_ads_status", isChecked);
    }
}
