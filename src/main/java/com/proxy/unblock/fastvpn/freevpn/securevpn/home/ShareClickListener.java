/*
 * Tap handler that runs the app share flow from MainActivity and then logs the "home_share_click"
 * analytics event.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.common.analytics.Analytics;
import app.helper.AppHelper;

public final class ShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppHelper.shareApp(activity);
        // The event is logged after shareApp returns, so an exception thrown there skips it.
        Analytics.logEvent("home_share_click");
    }
}
