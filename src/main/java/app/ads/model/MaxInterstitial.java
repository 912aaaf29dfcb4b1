package app.ads.model;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import ads.config.AdUnit;
import app.ads.cache.AdCacheManager;

/**
 * AppLovin MAX interstitial. SDK events map onto the base hooks: display counts as the impression
 * and hidden as close.
 */
public class MaxInterstitial extends Ad {
    @Nullable
    public MaxInterstitialAd maxInterstitial;

    public MaxInterstitial(String placeId, AdUnit adUnit) {
        super(placeId, adUnit);
    }

    @Override
    public void destroy() {
        if (maxInterstitial != null) {
            maxInterstitial.destroy();
        }
    }

    @Override
    public boolean isAvailable() {
        // Besides the 58-minute window and the load flag, the SDK must also report the ad as
        // ready.
        return System.currentTimeMillis() - loadTime < 58 * 60 * 1000 && loaded && maxInterstitial != null && maxInterstitial.isReady();
    }

    @Override
    public boolean show(Activity activity) {
        try {
            if (isAvailable()) {
                // Removed from the cache before showing, so it cannot be served twice.
                AdCacheManager.getInstance().removeCachedAd(this);
                maxInterstitial.showAd();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions and unavailable ads are both reported with -600.
        onShowFailed(-600);
        return false;
    }

    /**
     * Needs an Activity for the MAX ad. Each call destroys the previous MaxInterstitialAd, builds a
     * new one and stamps requestTime first.
     */
    public void load(Activity activity) {
        onRequest();
        destroy();
        maxInterstitial = new MaxInterstitialAd(config.getAdId(), activity);
        // The listener is set before loadAd, so the load result reaches onLoaded or onLoadFailed.
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                onLoaded();
                // Interstitial ad is ready for you to show. maxInterstitial.isReady() now returns 'true'
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                onLoadFailed(error.getCode());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                onImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                onClose();
                // maxInterstitial ad is hidden
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                onClick();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                onShowFailed(error.getCode());
                // Interstitial ad failed to display
            }
        });

        // Load the first ad
        maxInterstitial.loadAd();
    }
}
