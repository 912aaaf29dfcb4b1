/*
 * Loads an AdMob app-open ad for the vpn_open ad place, trying the configured AdMob units of slot
 * open one after another until one loads, and reports the outcome to a listener. Outcomes are
 * passed as codes: -1 means a still-valid cached ad, -2 no usable config, -3 no matching units, -4
 * an index past the list, -5 a request that threw, and -6 that every unit failed. A successful
 * load instead calls the splash activity directly. Each attempt is recorded as a request
 * parameter, and the list is reported with the elapsed time. Activity callbacks track the current
 * activity, and process start and stop events relaunch the splash screen and report ad clicks.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.AdRequestParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import ads.config.AdUnit;
import ads.listener.OpenAdLoadListener;
import app.helper.AppHelper;
import app.common.Preferences;
import app.common.util.TimeUtils;
import app.splash.SplashLoadListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Static, so all instances share it; here it is read to report a click only while an ad is
     * showing.
     */
    public static boolean isShowingAd = false;
    public AdConfig adConfig;
    public OpenAdLoadListener listener;
    public boolean adClicked = false;
    /**
     * Time of the last successful load in milliseconds; it stays 0 until the first ad loads.
     */
    public long loadTime = 0;
    public long requestTime = 0;
    /**
     * Index into adSources of the unit being tried; it equals the list size once every unit has
     * failed.
     */
    public int currentIndex = 0;
    public final List<AdUnit> adSources = new ArrayList<>();
    public final List<AdRequestParam> requestParams = new ArrayList<>();

    public AppOpenManager(Application application) {
        this.application = application;
        // Because registration happens in the constructor, every activity start, resume and
        // destroy updates currentActivity from the moment the manager exists.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Records the unit at the current index with match 1 on success or 0 on failure; an
     * out-of-range index or a null unit adds nothing. The failure path calls this before advancing
     * the index, so each entry belongs to the unit just tried.
     */
    public void addRequestParam(boolean success) {
        try {
            if (currentIndex < adSources.size()) {
                AdUnit adSource = adSources.get(currentIndex);
                if (adSource != null) {
                    String adKey = adSource.getAdId();
                    String adFloor = adSource.layout;
                    String adFormat = adSource.slot;
                    AdRequestParam param = new AdRequestParam();
                    param.setAdKey(adKey);
                    param.setAdFloor(adFloor);
                    param.setAdFormat(adFormat);
                    param.setMatch(success ? "1" : "0");
                    requestParams.add(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(OpenAdLoadListener listener) {
        // The listener is replaced on every call, including when the cached ad is returned, so
        // results go to the latest caller.
        this.listener = listener;

        if (isCacheValid()) {
            AdHelper.debug("open ad had cache, load success...");
            if (this.listener != null) {
                this.listener.onLoadResult(-1);
            }
            return;
        }

        // A fresh round starts from the first unit, with an empty parameter list and a new start
        // time.
        requestTime = System.currentTimeMillis();
        currentIndex = 0;
        requestParams.clear();
        AdConfig adConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_open");
        // A sortOrder of 0 is treated the same as a missing config and ends with -2.
        if (adConfig == null || adConfig.sortOrder == 0 || adConfig.units == null) {
            AdHelper.debug("open ad config is null, load failed");
            if (this.listener != null) {
                this.listener.onLoadResult(-2);
            }
            return;
        }

        this.adConfig = adConfig;
        adSources.clear();
        // Only AdMob units with slot open are kept, in config order. For example, units
        // admob/open, applovin/open and admob/interstitial leave one source.
        for (AdUnit adUnit : adConfig.units) {
            if (adUnit != null && TextUtils.equals(adUnit.provider, "admob")
                    && TextUtils.equals(adUnit.slot, "open")) {
                adSources.add(adUnit);
            }
        }

        if (adSources.isEmpty()) {
            AdHelper.debug("open ad source is null, load failed");
            if (this.listener != null) {
                this.listener.onLoadResult(-3);
            }
            return;
        }

        if (this.listener != null) {
            AppHelper.logDebug("start load open ad");
        }

        loadNextSource();
    }

    /**
     * Sends one request for the unit at currentIndex. A failure callback advances the index and
     * calls this again, so the units are tried in turn until one loads or the list runs out.
     */
    public final void loadNextSource() {
        if (adSources.isEmpty()) {
            if (this.listener != null) {
                this.listener.onLoadResult(-3);
            }
            return;
        }

        if (currentIndex >= adSources.size()) {
            AdHelper.debug("open ad by turn cur = " + currentIndex + " size = " + adSources.size());
            if (listener != null) {
                listener.onLoadResult(-4);
            }
            return;
        }

        // A new callback is built for each attempt, and the field keeps only the latest one.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // The success path casts listener to SplashLoadListener, so any other listener type
                // throws a ClassCastException here.
                appOpenAd = ad;
                // This time drives both the cache check and the report guard.
                loadTime = (new Date()).getTime();
                AdHelper.debug("open ad load success");
                addRequestParam(true);
                reportLoadEvent();
                if (listener != null) {
                    SplashLoadListener splashListener = (SplashLoadListener) listener;
                    AppHelper.logDebug("load open ad success");
                    splashListener.activity.onOpenAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                AdHelper.debug("open ad load failed error = " + error.toString());
                addRequestParam(false);
                // With three units, failures at index 0, 1 and 2 push the index to 3, which
                // reports and then ends the round with -6.
                currentIndex++;
                if (currentIndex >= adSources.size()) {
                    AdHelper.debug("open ad by turn cur = " + currentIndex + " size = " + adSources.size());
                    reportLoadEvent();
                    if (listener != null) {
                        listener.onLoadResult(-6);
                    }
                    return;
                }

                loadNextSource();
            }
        };

        try {
            AdUnit adUnit = adSources.get(currentIndex);
            AdHelper.debug("open ad send ad request index = " + currentIndex + " adUnitId = " + adUnit.getAdId());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdCacheManager.applyAdLocation(builder);
            AdRequest request = builder.build();
            AppOpenAd.load(application, adUnit.getAdId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadResult(-5);
            }
        }
    }

    // a loaded ad is reused for less than four hours
    public boolean isCacheValid() {
        long timeHours = 4;
        return appOpenAd != null && (TimeUtils.elapsed(loadTime, DateUtils.HOUR_IN_MILLIS) < timeHours);
    }

    public void reportLoadEvent() {
        // Nothing is sent until some ad has loaded in this process, because loadTime stays 0
        // before that. Rounds that only failed before the first success are therefore not
        // reported.
        if (adConfig == null || requestParams.size() <= 0 || loadTime <= 0) {
            return;
        }
        // Time is counted from the start of this request.
        long consumeTime = TimeUtils.elapsed(requestTime, 1);
        AppHelper.reportAdRequest(adConfig.type, requestParams, String.valueOf(consumeTime));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared when any activity is destroyed, not only the current one, so
        // onStart may find it null and skip the splash relaunch.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume set the reference, so it points at the activity most recently
        // brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Coming back to the foreground goes through the splash screen again
        if (currentActivity != null) {
            // Classes are compared by simple name, so the splash screen is not started on top of
            // itself.
            String currentClassName = currentActivity.getClass().getSimpleName();
            String splashClassName = SplashActivity.class.getSimpleName();
            if (!TextUtils.equals(currentClassName, splashClassName)) {
                Context context = currentActivity;
                Intent intent = new Intent(context, SplashActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }

        // Ads for the VPN flow are preloaded on a return to the foreground only when the stored
        // flag is set.
        if (Preferences.isFlagSet()) {
            AdCacheManager.getInstance().preloadVpnAds();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // A pending click is reported only while an app-open ad is showing. The flag is reset
        // first, so the click is reported once.
        if (adClicked && isShowingAd) {
            adClicked = false;
            AdHelper.debug("open ad on ad click");
            // The bounds check is needed because currentIndex equals the list size after a round
            // in which every unit failed.
            if (currentIndex < adSources.size() && adConfig != null) {
                AdUnit adUnit = adSources.get(currentIndex);
                AppHelper.reportAdClick(adConfig.type, adUnit.getAdId(), adUnit.layout);
            }
        }

        AdCacheManager cacheManager = AdCacheManager.getInstance();
        // An interstitial click is reported from the last shown unit. All three fields are then
        // cleared, so the same click is not reported again on the next stop.
        if (cacheManager.interstitialShowing && !TextUtils.isEmpty(cacheManager.lastPlaceId)
                && cacheManager.lastShownInfo != null) {
            AdHelper.debug("adPlaceId = " + cacheManager.lastPlaceId + " record admob int ad click event...");
            AdUnit adUnit = cacheManager.lastShownInfo;
            AppHelper.reportAdClick(cacheManager.lastPlaceId, adUnit.getAdId(), adUnit.layout);
            cacheManager.interstitialShowing = false;
            cacheManager.lastPlaceId = null;
            cacheManager.lastShownInfo = null;
        }
    }

}
