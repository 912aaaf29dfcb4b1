package app.splash;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import app.common.Preferences;

/**
 * The start button: records that the user agreed to the terms shown, then goes on.
 */
public class SplashStartClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashStartClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Preferences.setFlag();
        activity.binding.layoutBtn.setVisibility(View.GONE);
        activity.binding.flSplashContainer.setVisibility(View.VISIBLE);
        activity.proceedToMain(0);
    }
}
