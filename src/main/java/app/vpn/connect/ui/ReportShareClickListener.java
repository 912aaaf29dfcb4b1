/*
 * On click, hands the report activity to the app's share helper and then logs the
 * report_share_click analytics event, so the event is logged after the share call returns.
 */
package app.vpn.connect.ui;

import android.view.View;

import app.helper.AppHelper;
import app.common.analytics.Analytics;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportShareClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;
    public ReportShareClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.shareApp(activity);
        Analytics.logEvent("report_share_click");
    }

}
