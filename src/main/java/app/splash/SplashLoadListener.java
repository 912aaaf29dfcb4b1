package app.splash;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import ads.listener.OpenAdLoadListener;

/**
 * Hears how the splash's app-open ad load ended. A loaded ad arrives through
 * activity.onOpenAdLoaded(); here -1 means one is already cached, so it is shown, and any other
 * code leaves the splash to its own ad.
 */
public class SplashLoadListener implements OpenAdLoadListener {
    public final SplashActivity activity;

    public SplashLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResult(int code) {
        if (code == -1) {
            activity.showOpenAd();
        } else {
            activity.presenter.load();
        }
    }
}
