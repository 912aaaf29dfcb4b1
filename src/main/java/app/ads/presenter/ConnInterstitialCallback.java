/*
 * Passes the AdMob interstitial's load result to the connect presenter, so that an error advances
 * to the next candidate and a success makes the ad current.
 */
package app.ads.presenter;

import app.ads.model.Ad;
import ads.listener.AdResultCallback;

public class ConnInterstitialCallback implements AdResultCallback {
    public final ConnAdPresenter presenter;

    public ConnInterstitialCallback(ConnAdPresenter presenter) {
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
