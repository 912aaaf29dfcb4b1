/*
 * Stateless switch handler that saves whether debug toasts are shown; the shared INSTANCE can
 * serve any switch, since only the checked state is used.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class DebugToastListener implements CompoundButton.OnCheckedChangeListener{
    public static final DebugToastListener INSTANCE = new DebugToastListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_show_debug_toast_5", isChecked);
    }
}
