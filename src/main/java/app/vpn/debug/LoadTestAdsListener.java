/*
 * Stateless switch handler writing the checked state to the load-test-ads preference; the single
 * INSTANCE is reusable across views.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class LoadTestAdsListener implements CompoundButton.OnCheckedChangeListener{
    public static final LoadTestAdsListener INSTANCE = new LoadTestAdsListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_load_test_ads", isChecked);
    }
}
