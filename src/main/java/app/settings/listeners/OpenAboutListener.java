/*
 * Opens the about screen on click, using an explicit intent started from the settings activity.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.AboutActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Objects;

public final class OpenAboutListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        Context context = activity;
        // Throws a NullPointerException right away if the listener was built without an activity.
        Objects.requireNonNull(context);
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public OpenAboutListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
