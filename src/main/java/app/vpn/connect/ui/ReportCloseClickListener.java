/*
 * Finishes the connect report screen on click, with no result set and no other side effect.
 */
package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportCloseClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;
    public ReportCloseClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
