/*
 * Stateless switch handler that stores whether ad parameters are force-loaded when the language
 * changes; one shared INSTANCE serves because no per-view state is kept.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class ForceLoadAdParamListener implements CompoundButton.OnCheckedChangeListener{
    public static final ForceLoadAdParamListener INSTANCE = new ForceLoadAdParamListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_force_load_adparam3_when_language_change", isChecked);
    }
}
