package app.splash;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

/**
 * Leaves the splash for the home screen, unless it has already been left.
 */
public class SplashProceedTask implements Runnable {
    public final SplashActivity activity;

    public SplashProceedTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.launchMain(null);
        }
    }
}
