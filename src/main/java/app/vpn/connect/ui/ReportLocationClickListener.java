package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportLocationClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;
    public ReportLocationClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens LocationActivity from the report screen; the numbered variants do exactly the
        // same.
        LocationActivity.start(activity);
    }
}
