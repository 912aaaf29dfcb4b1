/*
 * Wraps a Google Mobile Ads native ad for one place, built through an AdLoader. load sets
 * muted-video and AdChoices-corner options and attaches a listener that forwards clicks, failures
 * and impressions to the base Ad hooks. It then sends a request decorated by
 * AdCacheManager.applyAdLocation and calls onRequest. A successful native load stores the NativeAd
 * and calls onLoaded. show hands placeId and the ad id to NativeIntAd.start rather than using the
 * stored ad directly.
 */
package app.ads.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.ful.NativeIntAd;

import java.util.Locale;

import ads.config.AdUnit;
import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.util.AppContext;

/**
 * Native ad shown full screen through a separate activity. Its availability depends on nativeLoaded,
 * which only the native-load callback sets.
 */
public class AdmobNative extends Ad {
    public AdLoader adLoader;
    public NativeAd nativeAd;
    public boolean nativeLoaded;

    public AdmobNative(String placeId, AdUnit adUnit) {
        super(placeId, adUnit);
        // Writes the slot on the passed AdUnit object itself, so the admob "int" checks in onClose
        // and onImpression never match this ad and leave the interstitial state in AdCacheManager
        // alone.
        adUnit.slot = "adv_nav";
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isAvailable() {
        // Same 58-minute window as the interstitials, gated by nativeLoaded instead of loaded.
        return System.currentTimeMillis() - loadTime < 58 * 60 * 1000 && nativeLoaded;
    }

    @Override
    public boolean show(Activity activity) {
        if (isAvailable()) {
            NativeIntAd.start(activity, placeId, config.getAdId());
            return true;
        }
        onShowFailed(-600);
        return false;
    }

    public void load() {
        AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(), config.getAdId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Set before onLoaded, so isAvailable is already true when
                // loadListener.onAdResolved runs.
                nativeLoaded = true;
                AdmobNative.this.nativeAd = nativeAd;
                onLoaded();
            }
        });

        // Video starts muted according to the stored preference.
        boolean isVideoAdsMuted = Preferences.isVideoAdsMuted();
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isVideoAdsMuted)
                .build();

        int choicesPlacement;
        // style is read here, so setStyle must run before load to affect the AdChoices corner.
        boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        // Full layouts in styles 0, 2 and 3 take the corner opposite the usual one; example: RTL,
        // style 2 and adType "full" give top right, while style 1 gives top left.
        if (isRTL) {
            // 广告角标在左侧
            // 不同布局的左侧图标都不一样

            if ((style == 2 || style == 3 || style == 0) && TextUtils.equals(config.adType, "full")) {
                choicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT;
            } else {
                choicesPlacement = NativeAdOptions.ADCHOICES_TOP_LEFT;
            }
        } else {
            // 广告角标在右侧
            if ((style == 2 || style == 3 || style == 0) && TextUtils.equals(config.adType, "full")) {
                choicesPlacement = NativeAdOptions.ADCHOICES_TOP_LEFT;
            } else {
                choicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT;
            }
        }
        optionsBuilder.setAdChoicesPlacement(choicesPlacement);

        NativeAdOptions nativeOptions = optionsBuilder.setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(nativeOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicks and impressions go through the base hooks, which log analytics, report to
                // AppHelper and notify interactionListener.
                AdmobNative.this.onClick();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                failed = true;
                onLoadFailed(loadAdError.getCode());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdHelper.debug("on native adv impression");
                AdmobNative.this.onImpression();
            }
        });
        adLoader = builder.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdCacheManager.applyAdLocation(requestBuilder);
        adLoader.loadAd(requestBuilder.build());
        // Unlike AdmobInterstitial.load, onRequest runs after loadAd is issued, so requestTime is
        // stamped after the request starts.
        onRequest();
    }
}
