package app.splash;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

/**
 * The splash's close control: checks the version and the agreement again and goes on without
 * waiting any longer.
 */
public class SplashCloseClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashCloseClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceedToMain(0);
    }
}
