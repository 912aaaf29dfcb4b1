/*
 * Saves the state of the mute video ads switch under key_video_ads_mute on every change; the
 * single shared INSTANCE holds no state.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class MuteVideoAdsListener implements CompoundButton.OnCheckedChangeListener {
    public static final MuteVideoAdsListener INSTANCE = new MuteVideoAdsListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_video_ads_mute", isChecked);
    }
}
