/*
 * Wraps a Google Mobile Ads InterstitialAd for one place. load calls onRequest, then loads the
 * unit's ad id with a request decorated by AdCacheManager.applyAdLocation. Its callback keeps the
 * ad and calls onLoaded, or drops it and calls onLoadFailed. show removes this ad from
 * AdCacheManager before displaying it, and attaches an AdShowCallback so dismissal, display and
 * show failure reach the base hooks.
 */
package app.ads.model;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.config.AdUnit;
import app.ads.cache.AdCacheManager;
import app.common.util.AppContext;

public class AdmobInterstitial extends Ad {
    @Nullable
    public InterstitialAd interstitialAd;

    public AdmobInterstitial(String placeId, AdUnit adUnit) {
        super(placeId, adUnit);
    }

    @Override
    public boolean isAvailable() {
        // Fresh for 58 minutes after onLoaded: an ad loaded 57 minutes ago gives true, one loaded
        // 59 minutes ago gives false; a failed load clears loaded.
        return System.currentTimeMillis() - loadTime < 58 * 60 * 1000 && loaded;
    }

    @Override
    public boolean show(Activity activity) {
        try {
            if (isAvailable()) {
                AdCacheManager.getInstance().removeCachedAd(this);
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new AdShowCallback(this));
                }
                interstitialAd.show(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both an unavailable ad and an exception during show end here with code -600.
        onShowFailed(-600);
        return false;
    }

    public void load() {
        onRequest();

        AdRequest.Builder builder = new AdRequest.Builder();
        AdCacheManager.applyAdLocation(builder);

        InterstitialAd.load(AppContext.getContext(), config.getAdId(),
                builder.build(), new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        onLoadFailed(adError.getCode());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        onLoaded();
                    }
                });
    }


    @Override
    public void destroy() {

    }
}
