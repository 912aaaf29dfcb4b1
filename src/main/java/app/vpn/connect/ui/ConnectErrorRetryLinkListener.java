package app.vpn.connect.ui;

import android.app.Activity;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;

public final class ConnectErrorRetryLinkListener implements View.OnClickListener {

    public final ConnectErrorActivity activity;
    public ConnectErrorRetryLinkListener(ConnectErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reports RESULT_OK to the caller before finishing; the retry button returns the same
        // result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
