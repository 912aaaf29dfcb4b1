/*
 * Loads the ad for the "vpn_qidong" place during splash and shows it as soon as it loads. The
 * constructor picks the order-1 units, and load starts a chain through them. Provider callbacks
 * feed back into onLoadSuccess or onLoadFailed, and when every unit fails a cached ad is tried
 * before giving up. Each outcome ends in the listener, cast to SplashActivity, launching the main
 * screen, unless cancelled is set.
 */
package app.ads.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.cache.AdCacheManager;
import app.ads.model.Ad;
import app.ads.model.AdmobInterstitial;
import app.ads.model.AdmobNative;
import app.ads.model.MaxInterstitial;
import app.helper.AppHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;
import ads.config.AdConfig;
import ads.config.AdUnit;
import ads.listener.AdEventListener;
import com.facebook.internal.s0.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashAdPresenter {
    public final Activity activity;
    /**
     * Units of the place whose order is 1, filled once in the constructor.
     */
    public final List<AdUnit> candidates = new ArrayList<>();

    public boolean hasCandidates;
    public AdConfig adConfig;
    public int loadIndex;
    public boolean cancelled;
    public boolean loading;
    public boolean loaded;

    public AdmobInterstitial interstitialAd;
    public AdmobNative navAd;
    public MaxInterstitial appLovinAd;

    /**
     * When true, a loaded ad is cached but neither shown nor marked loaded, and the listener hears
     * nothing for it.
     */
    public boolean showOtherAds;

    /**
     * Must be a SplashActivity, because the notify methods cast it without checking.
     */
    public Callback listener;

    public SplashAdPresenter(Activity activity) {
        this.activity = activity;

        adConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_qidong");

        if (adConfig != null && adConfig.sortOrder == 1) {
            for (AdUnit unit : adConfig.units) {
                if (unit != null && unit.order == 1) {
                    candidates.add(unit);
                }
            }
            AppHelper.logDebug("ad presenter size = " + candidates.size() + " sources size = " + adConfig.units.size());
            if (!candidates.isEmpty()) hasCandidates = true;
        }
    }

    /**
     * The loading flag keeps a second call from starting a parallel chain until the first one
     * succeeds or runs out of units.
     */
    public void load() {
        if (loading) {
            AppHelper.logDebug("ad presenter is loading...");
            return;
        }
        // With no candidates, the main screen is launched at once through the load-error path.
        if (!hasCandidates) {
            AppHelper.logDebug("ad presenter init failed...");
            notifyLoadError();
            return;
        }
        AppHelper.logDebug("ad presenter start load...");
        loading = true;
        // Earlier native and AppLovin ads are destroyed before a new chain starts; the AdMob
        // interstitial is simply replaced when its unit is reached.
        if (navAd != null) navAd.destroy();
        if (appLovinAd != null) appLovinAd.destroy();
        loadIndex = 0;
        loadCurrentSource();
    }

    /**
     * Dispatches the same way as the connect presenter, with the same error codes, except that a
     * new AppLovin interstitial is built on every attempt.
     */
    public final void loadCurrentSource() {
        if (loadIndex >= candidates.size()) {
            onLoadFailed(-20);
            return;
        }
        AdUnit unit = candidates.get(loadIndex);
        if (TextUtils.equals(unit.provider, "admob")
                && TextUtils.equals(unit.slot, "int")) {
            try {
                interstitialAd = new AdmobInterstitial(adConfig.type, unit);
                interstitialAd.placeIndex = loadIndex;
                interstitialAd.setStyle(adConfig.flags);
                interstitialAd.loadListener = new SplashInterstitialCallback(this);
                interstitialAd.load();
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-30);
            }
        } else if (TextUtils.equals(unit.provider, "admob")
                && TextUtils.equals(unit.slot, "adv_nav")) {
            try {
                navAd = new AdmobNative(adConfig.type, unit);
                navAd.placeIndex = loadIndex;
                navAd.setStyle(adConfig.flags);
                navAd.loadListener = new SplashNavCallback(this);
                navAd.load();
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-40);
            }
        } else if (TextUtils.equals(unit.provider, "applovin")
                && TextUtils.equals(unit.slot, "int")) {
            try {
                appLovinAd = new MaxInterstitial(adConfig.type, unit);
                appLovinAd.placeIndex = loadIndex;
                appLovinAd.setStyle(adConfig.flags);
                appLovinAd.loadListener = new SplashAppLovinCallback(this);
                appLovinAd.load(activity);
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-50);
            }
        } else {
            onLoadFailed(-10);
        }
    }


    /**
     * Launches the main screen with no extra key and marks the activity as resumed from an ad.
     */
    public final void notifyLoadError() {
        AppHelper.logDebug("ad presenter on load error callback");
        if (cancelled) return;
        if (listener != null) {
            SplashActivity splashActivity = (SplashActivity) listener;
            AppHelper.logDebug("ad presenter recv load error callback");
            splashActivity.resumedFromAdClosed = true;
            splashActivity.launchMain(null);
        }
    }

    /**
     * With candidates [native, AppLovin], both failing moves the index 0, 1, 2. At 2, which equals
     * the size, loading is cleared, and a usable cached "vpn_qidong" ad is shown through
     * onLoadSuccess; without one, the main screen is launched. Unlike the connect presenter,
     * loaded is not reset here.
     */
    public final void onLoadFailed(int errorCode) {
        AdHelper.warn("ad presenter adPlaceId = " + adConfig.type + " load failed，error code = " + errorCode + ", load next pos = " + loadIndex);
        loadIndex += 1;

        if (loadIndex < candidates.size()) {
            loadCurrentSource();
        } else {
            loading = false;

            // fall back to a cached ad for this place before giving up
            Ad ad = AdCacheManager.getInstance().getCachedAd("vpn_qidong");
            if (ad != null && ad.isAvailable()) {
                onLoadSuccess(ad);
            } else {
                notifyLoadError();
            }
        }
    }

    public final void onLoadSuccess(Ad ad) {
        AppHelper.logDebug("ad presenter load success show other ads = " + showOtherAds);
        loading = false;

        if (ad instanceof AdmobNative || ad instanceof AdmobInterstitial) {
            AdCacheManager.getInstance().cacheAd(ad);
        }

        // The ad is shown straight from the load callback, so a load that finishes late still pops
        // up unless showOtherAds or cancelled stops it.
        if (!showOtherAds) {
            ad.interactionListener = new AdEventListener() {
                @Override
                public void onAdNotShown(int errorCode) {
                    AppHelper.logDebug("ad presenter on ad not show error code = " + errorCode);
                    notifyShowFailed();
                }

                @Override
                public void onAdShown() {
                    AppHelper.logDebug("ad presenter on ad show");
                }

                @Override
                public void onAdClicked() {
                    AppHelper.logDebug("ad presenter on ad clicked");
                }

                @Override
                public void onAdClosed() {
                    AppHelper.logDebug("ad presenter on ad closed");
                    notifyCloseCallback();
                }
            };
            ad.show(activity);
            // loaded becomes true only after show is called, never in the showOtherAds branch.
            loaded = true;
        }
    }

    private void notifyShowFailed() {
        AppHelper.logDebug("ad presenter on show failed callback");
        if (cancelled) return;
        if (listener != null) {
            SplashActivity splashActivity = (SplashActivity) listener;
            AppHelper.logDebug("ad presenter recv show failed callback");
            splashActivity.resumedFromAdClosed = true;
            splashActivity.launchMain(null);
        }
    }

    /**
     * A normal close passes "key_start_from_ads_close" to launchMain, whereas load and show
     * failures pass null.
     */
    private void notifyCloseCallback() {
        AppHelper.logDebug("ad presenter on closed callback");
        if (cancelled) return;
        if (listener != null) {
            SplashActivity splashActivity = (SplashActivity) listener;
            splashActivity.resumedFromAdClosed = true;
            AppHelper.logDebug("ad presenter recv close callback");
            splashActivity.launchMain("key_start_from_ads_close");
        }
    }

    /**
     * Has no methods; the presenter relies on the cast to SplashActivity instead.
     */
    public interface Callback {

    }
}
