/*
 * Closes the connect-error screen on click without setting a result, unlike the retry listeners,
 * which report RESULT_OK first.
 */
package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;

public final class ConnectErrorFinishListener implements View.OnClickListener {

    public final ConnectErrorActivity activity;
    public ConnectErrorFinishListener(ConnectErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
