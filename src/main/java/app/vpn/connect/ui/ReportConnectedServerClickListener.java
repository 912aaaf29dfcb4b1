/*
 * Each click opens the location screen with the report activity given at construction as its
 * context, whichever view the listener is attached to.
 */
package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

public final class ReportConnectedServerClickListener implements View.OnClickListener {

    /**
     * Kept for the listener's life and used only to start LocationActivity.
     */
    public final ConnectReportActivity activity;
    public ReportConnectedServerClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens LocationActivity from the report screen, as the other report listeners do.
        LocationActivity.start(activity);
    }
}
