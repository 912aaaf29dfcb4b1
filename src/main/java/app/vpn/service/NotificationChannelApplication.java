/*
 * Application subclass that, after the base setup in CommonApplication, registers three
 * notification channels on Android 8.0 and later: a minimal-importance background channel without
 * lights, a low-importance status channel with blue lights, and a high-importance user-request
 * channel with vibration. Earlier versions skip this because channels do not exist there.
 */
package app.vpn.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.CommonApplication;

/**
 * 注册通知渠道
 */
public class NotificationChannelApplication extends CommonApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Creating a channel whose ID already exists keeps the settings the user changed while
        // updating its name and description, so running this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String name = getString(R.string.channel_name_background);
            NotificationChannel channel = new NotificationChannel("myvpn_bg", name, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(getString(R.string.channel_description_background));
            channel.enableLights(false);
            channel.setLightColor(Color.DKGRAY);
            manager.createNotificationChannel(channel);

            name = getString(R.string.channel_name_status);
            channel = new NotificationChannel("myvpn_newstat", name, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.channel_description_status));
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            manager.createNotificationChannel(channel);

            name = getString(R.string.channel_name_userreq);
            channel = new NotificationChannel("myvpn_userreq", name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.channel_description_userreq));
            channel.enableVibration(true);
            channel.setLightColor(Color.CYAN);
            manager.createNotificationChannel(channel);
        }
    }
}
