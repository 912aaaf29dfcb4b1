/*
 * Drives an ExitNativeAdView from ad load callbacks: it shows the waiting state on start and
 * displays the resolved ad. On error it stops waiting, hides the view and logs the view's placeId
 * with the code.
 */
package app.ads.exitad;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.ExitNativeAdView;

import ads.listener.AdResultCallback;
import app.ads.model.Ad;
import app.common.analytics.Analytics;

public class ExitAdListener implements AdResultCallback {
    public final ExitNativeAdView view;

    public ExitAdListener(ExitNativeAdView view) {
        this.view = view;
    }

    @Override
    public void onLoadStarted() {
        // onLoadStarted arrives when loading starts, so it shows the loading state.
        view.startWaiting();
    }

    @Override
    public void onAdResolved(Ad ad) {
        // The ad is set on the view first so that showAd has it to render.
        view.ad = ad;
        view.showAd();
    }

    @Override
    public void onAdError(int errorCode) {
        view.stopWaiting();
        view.setVisibility(View.GONE);
        Analytics.logErrorCode(view.placeId + "_code=" + errorCode);
    }
}
