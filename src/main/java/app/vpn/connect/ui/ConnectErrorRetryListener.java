package app.vpn.connect.ui;

import android.app.Activity;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;

public final class ConnectErrorRetryListener implements View.OnClickListener {

    public final ConnectErrorActivity activity;
    public ConnectErrorRetryListener(ConnectErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the retry link: RESULT_OK then finish, so the caller cannot tell the two
        // apart.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
