/*
 * Closes the settings screen on click by finishing the activity given to the constructor.
 */
package app.settings.listeners;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

public final class SettingsCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
