package app.splash;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

/**
 * Stops waiting for the splash ad once its timeout has passed; an ad already on screen ends the
 * splash itself when it closes.
 */
public class SplashTimeoutTask implements Runnable {
    public final SplashActivity activity;

    public SplashTimeoutTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.presenter.loaded) {
            activity.proceedToMain(0);
        }
    }
}
