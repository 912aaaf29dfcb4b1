/*
 * Passes the AdMob interstitial's load result to the splash presenter, where a success is shown at
 * once and an error moves to the next unit.
 */
package app.ads.presenter;

import app.ads.model.Ad;
import ads.listener.AdResultCallback;

public class SplashInterstitialCallback implements AdResultCallback {
    public final SplashAdPresenter presenter;

    public SplashInterstitialCallback(SplashAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdResolved(Ad ad) {
        presenter.onLoadSuccess(ad);
    }

    @Override
    public void onAdError(int errorCode) {
        presenter.onLoadFailed(errorCode);
    }

    @Override
    public void onLoadStarted() {

    }
}
