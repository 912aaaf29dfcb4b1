/*
 * Opens the system Wi-Fi settings screen through the platform's WIFI_SETTINGS action, then
 * finishes the error screen without setting a result, so returning from settings does not come
 * back to it.
 */
package app.vpn.connect.ui;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;

public final class ConnectErrorWifiSettingsListener implements View.OnClickListener {

    public final ConnectErrorActivity activity;
    public ConnectErrorWifiSettingsListener(ConnectErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        activity.finish();
    }

}
