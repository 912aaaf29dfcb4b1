/*
 * Stateless switch handler that records whether the log window should be shown, writing the
 * checked state straight into preferences through a shared INSTANCE.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class ShowLogWindowListener implements CompoundButton.OnCheckedChangeListener{
    public static final ShowLogWindowListener INSTANCE = new ShowLogWindowListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_enable_show_log_window", isChecked);
    }
}
