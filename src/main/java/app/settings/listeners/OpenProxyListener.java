/*
 * Starts the proxy screen on click, using an explicit intent from the settings activity.
 */
package app.settings.listeners;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.proxy.ProxyActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Objects;

public final class OpenProxyListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        // Throws right away if no activity was given to the constructor, before any intent is
        // built.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, ProxyActivity.class));
    }

    public OpenProxyListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
