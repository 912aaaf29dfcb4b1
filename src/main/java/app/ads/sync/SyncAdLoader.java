/*
 * Loads one ad placement by trying its configured units in order until one yields an ad. startLoad
 * claims the placement's loading flag in AdCacheManager and passes the unit at loadPosition to
 * loadSource. loadSource starts an AdmobNative or AdmobInterstitial, whose SyncNavAdListener or
 * SyncInterstitialListener reports back. Every failure goes through onLoadFailed, whether
 * loadSource rejects a unit before loading or the SDK reports an error; onLoadFailed advances
 * loadPosition and calls loadSource again until the list runs out. Success caches the ad; running
 * out clears the flag, reports the results and destroys the loaders.
 */
package app.ads.sync;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsFailedEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsSuccessEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.AdRequestParam;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ads.model.Ad;
import app.ads.model.AdmobInterstitial;
import app.ads.model.AdmobNative;
import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import ads.config.AdUnit;
import app.helper.AppHelper;
import app.common.analytics.Analytics;
import app.common.util.TimeUtils;
import ads.listener.AdResultCallback;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import com.orhanobut.logger.Logger;

public class SyncAdLoader {

    /**
     * Optional. It gets onLoadStarted from startLoad and onAdResolved from onLoadSuccess. It gets
     * onAdError only after every unit has failed, never for a single unit.
     */
    public AdResultCallback listener;
    public AdmobInterstitial interstitialLoader;
    public AdmobNative navLoader;
    public final AdConfig adPlaceBean;
    /**
     * Index of the unit being tried. It starts at 0 and this class only increases it, in
     * onLoadFailed, so one loader walks its list once.
     */
    public int loadPosition = 0;
    public final List<AdUnit> adSources;
    public boolean loadingError;
    /**
     * Set by startLoad; while it is still 0, reportResult sends nothing.
     */
    public long loadStartTime;
    /**
     * Holds one entry for each unit whose SDK load reported back, with match "1" or "0". Units
     * that canLoad or loadSource reject add no entry.
     */
    public final List<AdRequestParam> requestParams = new ArrayList<>();

    public SyncAdLoader(AdConfig adPlaceBean) {
        this.adPlaceBean = adPlaceBean;
        // Only the reference is kept, so the list order in the AdConfig is the order in which
        // units are tried.
        this.adSources = adPlaceBean.units;
    }

    /**
     * Records the unit at loader.loadPosition, so it must run before onLoadFailed advances the
     * index; both listeners call it first. An index past the end or a null unit records nothing.
     */
    public static void addRequestParam(SyncAdLoader loader, boolean isLoadSuccess) {
        if (loader.loadPosition >= loader.adSources.size()) return;

        AdUnit adSource = loader.adSources.get(loader.loadPosition);
        if (adSource == null) return;

        String adKey = adSource.getAdId();
        String adFloor = adSource.layout;
        String adFormat = adSource.slot;

        AdRequestParam requestBeanParam = new AdRequestParam();
        requestBeanParam.setAdKey(adKey);
        requestBeanParam.setAdFloor(adFloor);
        requestBeanParam.setAdFormat(adFormat);
        requestBeanParam.setMatch(isLoadSuccess ? "1" : "0");
        loader.requestParams.add(requestBeanParam);
    }

    /**
     * Releases the placement's startLoad guard, so the next load can begin. It then caches the ad
     * and notifies listener, analytics and EventBus. The SDK loaders are not destroyed here.
     */
    public static void onLoadSuccess(SyncAdLoader loader, Ad ad) {
        // clear the "loading" flag of this placement
        if (loader.adPlaceBean.isVpnStart()) AdCacheManager.getInstance().loadingLauncher = false;
        else if (loader.adPlaceBean.isVpnHome())
            AdCacheManager.getInstance().loadingHome = false;
        else if (loader.adPlaceBean.isVpnConnect())
            AdCacheManager.getInstance().loadingConnect = false;
        else if (loader.adPlaceBean.isVpnMsg()) AdCacheManager.getInstance().loadingVpnMsg = false;
        else if (loader.adPlaceBean.isVpnClose()) AdCacheManager.getInstance().loadingVpnClose = false;

        AdCacheManager.getInstance().cacheAd(ad);
        long loadTime = TimeUtils.elapsed(loader.loadStartTime, 1);

        // The debug line is built inside a try, so a failure there is sent to Crashlytics and the
        // notifications below still run.
        try {
            AdUnit source = loader.adSources.get(loader.loadPosition);
            String adPlacementId = source.getAdId();
            com.facebook.internal.s0.AdHelper.debug("adPlaceId = " + (loader.adPlaceBean != null ? loader.adPlaceBean.type : null) + " loadPosition = " + loader.loadPosition + " adPlacementId = " + adPlacementId + " time = " + loadTime + " load success");
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (loader.listener != null) {
            loader.listener.onAdResolved(ad);
        }
        Analytics.logEvent("AdsRequestSuccess_" + loader.adPlaceBean.type);
        EventBus.getDefault().post(new LoadAdsSuccessEvent(loader.adPlaceBean.type));
    }

    /**
     * A rejection already calls onLoadFailed, which moves on to the next unit. Callers therefore
     * start a load only on true and must do nothing more on false.
     */
    public final boolean canLoad(AdUnit adSource) {
        if (AdCacheManager.isAdsHidden()) {
            onLoadFailed(-300);
            return false;
        }

        if (adSource == null) {
            onLoadFailed(-100);
            return false;
        }

        if (adSource.order == 0) {
            onLoadFailed(-200);
            return false;
        }

        return true;
    }

    public void release() {
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
        }

        if (navLoader != null) {
            navLoader.destroy();
        }
    }

    /**
     * Returns null without loading when there are no units or when the placement's flag is already
     * set; otherwise it returns this. For example, two home calls in a row: the first sets
     * loadingHome, and the second returns null until success or the final failure clears it. A
     * placement of none of the five kinds takes no flag.
     */
    public SyncAdLoader startLoad() {
        if (adSources == null || adSources.isEmpty()) {
            return null;
        }

        // only one load at a time per placement
        if (adPlaceBean.isVpnStart()) {
            if (AdCacheManager.getInstance().loadingLauncher) {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " already loading launcher ads, abort loading...");
                return null;
            } else {
                AdCacheManager.getInstance().loadingLauncher = true;
            }
        } else if (adPlaceBean.isVpnHome()) {
            if (AdCacheManager.getInstance().loadingHome) {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " already loading home ads, abort loading...");
                return null;
            } else {
                AdCacheManager.getInstance().loadingHome = true;
            }
        } else if (adPlaceBean.isVpnConnect()) {
            if (AdCacheManager.getInstance().loadingConnect) {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " already loading connect ads, abort loading...");
                return null;
            } else {
                AdCacheManager.getInstance().loadingConnect = true;
            }
        } else if (adPlaceBean.isVpnMsg()) {
            if (AdCacheManager.getInstance().loadingVpnMsg) {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " already loading vpn msg ads, abort loading...");
                return null;
            } else {
                AdCacheManager.getInstance().loadingVpnMsg = true;
            }
        } else if (adPlaceBean.isVpnClose()) {
            if (AdCacheManager.getInstance().loadingVpnClose) {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " already loading vpn close ads, abort loading...");
                return null;
            } else {
                AdCacheManager.getInstance().loadingVpnClose = true;
            }
        }

        com.facebook.internal.s0.AdHelper.info("adPlaceId = " + adPlaceBean.type + " start loading " + adPlaceBean.type + " ads...");
        // onLoadSuccess and reportResult measure the load time from this timestamp.
        this.loadStartTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onLoadStarted();
        }
        Analytics.logEvent("AdsRequest_" + adPlaceBean.type);
        loadSource(adSources.get(loadPosition));
        return this;
    }

    /**
     * Only admob units with slot adv_nav or int start a load here; any other unit, and any
     * exception while starting one, counts as failure -100.
     */
    public final void loadSource(AdUnit adSource) {
        // A null unit fails as -100 before any of its fields is read, as canLoad would have it.
        if (adSource == null) {
            onLoadFailed(-100);
            return;
        }
        String slot = adSource.slot;
        String provider = adSource.provider;
        if (adSource.order == 0) {
            onLoadFailed(-200);
            return;
        }

            // The two admob branches exclude each other by slot, and the check after them covers
            // every other unit, so exactly one path runs for each call.
            if (provider.equals("admob") && slot.equals("adv_nav")) {
            try {
                if (canLoad(adSource)) {
                    navLoader = new AdmobNative(this.adPlaceBean.type, adSource);
                    navLoader.placeIndex = this.loadPosition;
                    navLoader.setStyle(this.adPlaceBean.flags);
                    navLoader.loadListener = new SyncNavAdListener(this);
                    navLoader.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This catch also covers exceptions thrown by load() itself, so an SDK call that
                // throws moves on to the next unit.
                onLoadFailed(-100);
            }
        }

            if (provider.equals("admob") && slot.equals("int")) {
            try {
                if (canLoad(adSource)) {
                    interstitialLoader = new AdmobInterstitial(this.adPlaceBean.type, adSource);
                    interstitialLoader.placeIndex = this.loadPosition;
                    interstitialLoader.setStyle(this.adPlaceBean.flags);
                    interstitialLoader.loadListener = new SyncInterstitialListener(this);
                    interstitialLoader.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-100);
            }
        }

        // Any other kind of unit can't be loaded here; it fails, so the next one is tried.
        if (!provider.equals("admob") || !(slot.equals("adv_nav") || slot.equals("int"))) {
            onLoadFailed(-100);
        }
    }

    /**
     * Worked example with three units: the first has order 0 and fails with -200, then the other
     * two fail in the SDK with codes 3 and 2. loadPosition goes 0, 1, 2, 3; since 3 is not below
     * the size 3, the give-up branch reports only the last code, 2.
     */
    public final void onLoadFailed(int errorCode) {
        try {
            // Logging sits in a try, so an index past the end or a lookup error cannot stop the
            // retry below.
            AdUnit source = adSources.get(loadPosition);
            if (source != null) {
                String adPlacementId = source.getAdId();
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " load failed，start load next position = " + loadPosition + " adPlacementId = " + adPlacementId);
            } else {
                com.facebook.internal.s0.AdHelper.warn("adPlaceId = " + adPlaceBean.type + " load failed，start load next position = " + loadPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // try the next source, or give up when all have failed
        if (++loadPosition < adSources.size()) {
            loadSource(adSources.get(loadPosition));
        } else {
            String message = "adPlaceId = " + adPlaceBean.type + " load failed errorCode = " + errorCode + " size = " + adSources.size();
            if (AdCacheManager.getInstance().isDebugLogEnabled()) {
                Logger.t("Ads");
                Logger.e(message);
                Logger.t(null);
            }
                // Everything from here runs only after the last unit fails. Earlier failures leave
                // the loading flag set, so no second load can start in the middle of the walk.
                loadingError = true;

            if (adPlaceBean.isVpnStart()) AdCacheManager.getInstance().loadingLauncher = false;
            else if (adPlaceBean.isVpnHome()) AdCacheManager.getInstance().loadingHome = false;
            else if (adPlaceBean.isVpnConnect()) AdCacheManager.getInstance().loadingConnect = false;
            else if (adPlaceBean.isVpnMsg()) AdCacheManager.getInstance().loadingVpnMsg = false;
            else if (adPlaceBean.isVpnClose()) AdCacheManager.getInstance().loadingVpnClose = false;

            if (listener != null) {
                listener.onAdError(errorCode);
            }
            EventBus.getDefault().post(new LoadAdsFailedEvent(adPlaceBean.type));
            Analytics.logLoadFailed(adPlaceBean.type, errorCode);
            // Sends the collected requestParams; on the success path, the listeners call
            // reportResult themselves before onLoadSuccess.
            reportResult();
            release();
        }
    }

    public void reportResult() {
        // Nothing is sent if no unit got an SDK result or if startLoad never ran.
        if (adPlaceBean != null && requestParams.size() > 0 && loadStartTime > 0) {
            long time = TimeUtils.elapsed(loadStartTime, 1);
            AppHelper.reportAdRequest(adPlaceBean.type, requestParams, String.valueOf(time));
        }
    }

    @Override
    public String toString() {
        return "SyncAdLoader{" +
                "adPlaceBean=" + adPlaceBean +
                ", loadPosition=" + loadPosition +
                ", adSources=" + adSources +
                ", isLoadingError=" + loadingError +
                ", loadStartTime=" + TimeUtils.format(loadStartTime) +
                '}';
    }
}
