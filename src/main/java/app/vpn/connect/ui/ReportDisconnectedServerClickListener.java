package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportDisconnectedServerClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;
    public ReportDisconnectedServerClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens LocationActivity from the report screen; the flag, server and locate listeners
        // do exactly the same.
        LocationActivity.start(activity);
    }
}
