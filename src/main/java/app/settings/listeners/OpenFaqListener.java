/*
 * Starts the FAQ screen on click, using an explicit intent from the settings activity.
 */
package app.settings.listeners;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.faq.FaqActivity;

import java.util.Objects;

public final class OpenFaqListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        // Throws right away if no activity was given to the constructor, before any intent is
        // built.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, FaqActivity.class));
    }

    public OpenFaqListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
