/*
 * On click, asks AppHelper to share the app from the settings activity, then logs a
 * menu_share_click analytics event.
 */
package app.settings.listeners;

import android.view.View;

import app.common.analytics.Analytics;
import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Objects;

public final class ShareAppListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        AppHelper.shareApp(activity);
        // The event is logged after the share call, so it is recorded only when shareApp returns
        // without throwing.
        Analytics.logEvent("menu_share_click");
    }

    public ShareAppListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
