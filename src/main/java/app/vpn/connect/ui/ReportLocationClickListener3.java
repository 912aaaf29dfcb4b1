package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportLocationClickListener3 implements View.OnClickListener {

    public final ConnectReportActivity activity;
    public ReportLocationClickListener3(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Identical to ReportLocationClickListener: opens LocationActivity from the report screen.
        LocationActivity.start(activity);
    }
}
