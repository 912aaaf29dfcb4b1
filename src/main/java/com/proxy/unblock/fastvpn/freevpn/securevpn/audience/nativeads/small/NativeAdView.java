/*
 * Shows one native ad for a fixed place id inside a card container, taking it from the shared
 * cache or loading it on demand. Attaching registers the view on the default EventBus and calls
 * refreshAd. Unless the elapsed check finds a recent show, refreshAd renders a valid cached ad
 * through inflateAd or falls back to loadInstantAd. That path starts its own loader or, when the
 * manager is already loading, shows a shimmer and waits for the bus success or failure event.
 * isWaitingForAd gates which events are handled, and isShowingAd keeps a shown ad on screen
 * through later failures. Detaching undoes the registration, ad, loader and show state.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.facebook.internal.s0.AdHelper;
import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import ads.listener.AdResultCallback;
import app.ads.sync.SyncAdLoader;
import app.ads.model.Ad;
import ads.view.AdViewRenderer;
import app.shimmer.ShimmerPlaceholder;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsFailedEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsSuccessEvent;
import app.common.analytics.Analytics;
import app.common.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NativeAdView extends FrameLayout {

    /**
     * Key for the config and cache lookups, bus-event matching and analytics; setupViews assigns
     * the same value again.
     */
    public String adPlaceId = "vpn_shouye2";
    /**
     * Set by inflateAd and cleared only on detach; while true, load errors leave the view visible
     * and showLoadingView skips the shimmer.
     */
    public boolean isShowingAd;
    /**
     * True from showLoadingView until hideLoadingView; both bus handlers ignore events unless it
     * is set.
     */
    public boolean isWaitingForAd;
    public boolean isAttached;

    public Ad nativeAd;
    public FrameLayout adContainer;
    public ShimmerPlaceholder loadingView;
    public SyncAdLoader adLoader;
    public OnAdsCallback adsCallback;
    /**
     * -1 means no show since the last reset, which turns off the throttle in refreshAd.
     */
    public long lastShowTime = -1;
    public static final int DEFAULT_INDEX = 0;
    public AdConfig adConfig;
    /**
     * Read once at construction, so a later change to the theme does not restyle this view.
     */
    public int adTheme = AdCacheManager.getInstance().adTheme;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        adContainer = findViewById(R.id.ad_native_container);
        // The next statement casts adContainer to CardView, so the inflated layout must use a
        // CardView for that id or setup throws ClassCastException.
        adPlaceId = "vpn_shouye2";
        ((CardView) adContainer).setCardBackgroundColor(AdCacheManager.getInstance().adBlockColor);
    }

    public final void releaseOldAd() {
        // The current ad is destroyed only when a replacement is known to exist: ads not hidden, a
        // place config with nonzero sortOrder, and a valid cached ad for the place; in every other
        // case it is kept.
        boolean hasCachedAds = false;
        if (!AdCacheManager.isAdsHidden()) {
            AdConfig config = AdCacheManager.getInstance().findPlaceConfig(adPlaceId);
            if (config != null && config.sortOrder != 0) {
                try {
                    Ad cachedAd = AdCacheManager.getInstance().getValidCachedAd(adPlaceId);
                    if (cachedAd != null) {
                        AdHelper.debug("adPlaceId = " + adPlaceId + " has valid cache ads.");
                        hasCachedAds = true;
                    }
                } catch (Exception e) {
                    // A failing cache lookup is printed and treated as no cached ad, so the
                    // current ad survives.
                    e.printStackTrace();
                }
            }
        }
        if (hasCachedAds) {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }
    }

    public final void inflateAd() {
        if (nativeAd != null) {
            setVisibility(VISIBLE);
            AdHelper.debug("adPlaceId = " + adPlaceId + " doInflateAd. isAttached = " + isAttached);
            nativeAd.setStyle(11);
            isShowingAd = true;
            // Stamped before rendering, so a render exception still starts the refresh throttle.
            lastShowTime = System.currentTimeMillis();
            try {
                // The renderer's boolean is folded into the analytics key, for example the place
                // id followed by "_true".
                boolean isAdViewValid = AdViewRenderer.renderAd(nativeAd, adContainer, adTheme);
                Analytics.logShowResult(adPlaceId + "_" + isAdViewValid);
            } catch (Exception e) {
                // On render failure the view is hidden, but isShowingAd and lastShowTime stay set
                // until detach.
                e.printStackTrace();
                setVisibility(GONE);
                Analytics.logShowError(adPlaceId);
            }
            // Runs after success or failure, clearing isWaitingForAd so later bus events for this
            // place are ignored.
            hideLoadingView();
            Analytics.logShown(adPlaceId);
            // The callback is only tested for presence; once it is set, each show asks the manager
            // to load another ad for the fixed place id.
            if (adsCallback != null) {
                // preload the next ad for this place
                AdCacheManager.getInstance().loadAd("vpn_shouye2");
            }
        } else {
            // Reached when a refresh or a bus success event found no valid cached ad, so nothing
            // is rendered.
            Analytics.logNotShown(adPlaceId + "_AdsViewInvisible");
        }
    }

    public final void hideLoadingView() {
        // Cleared before touching the shimmer, so the flag is reset even if hiding throws.
        isWaitingForAd = false;
        try {
            if (loadingView != null) {
                loadingView.hideShimmer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the manager reports this type as loading, no second loader is started. The view just
     * shows the shimmer and waits for a LoadAdsSuccessEvent or LoadAdsFailedEvent.
     */
    public final void loadInstantAd(AdConfig adPlace) {
        boolean isLoading = AdCacheManager.getInstance().isLoading(adPlace);
        AdHelper.debug("adPlaceId = " + adPlace.type
                + " adPlaceLoading = "
                + isLoading);
        if (!isLoading) {
            AdHelper.debug("adPlaceId = "
                    + adPlace.type
                    + " NativeAdView.loadInstantAd");
            // The loader reports through this callback: a start shows the shimmer, a resolved ad
            // replaces the current one and is rendered, and an error hides the view only when
            // nothing is shown yet.
            final SyncAdLoader adsLoader = new SyncAdLoader(adPlace);
            adsLoader.listener = new AdResultCallback() {
                @Override
                public void onLoadStarted() {
                    showLoadingView();
                }

                @Override
                public void onAdResolved(Ad nativeAd) {
                    releaseOldAd();
                    NativeAdView.this.nativeAd = nativeAd;
                    inflateAd();
                }


                @Override
                public void onAdError(int errorCode) {
                    if (!isShowingAd) {
                        hideLoadingView();
                        setVisibility(GONE);
                    }
                    Analytics.logNotShown(adPlaceId
                            + "_code="
                            + errorCode);
                }
            };
            // The value from startLoad is kept so onDetachedFromWindow can release it.
            adLoader = adsLoader.startLoad();
        } else {
            showLoadingView();
        }
    }

    public void refreshAd() {
        // Math.abs keeps the elapsed value non-negative whichever order the two times compare in.
        long showTime = Math.abs(
                TimeUtils.elapsed(
                        lastShowTime,
                        System.currentTimeMillis(),
                        1000));

        AdHelper.debug("NativeAdView refreshAd lastShowTime "
                + lastShowTime
                + " showTime = "
                + showTime
                + " adPlaceId = "
                + adPlaceId);

        // A view shown recently keeps its ad; with lastShowTime at -1 this check is skipped
        // whatever showTime is.
        if (lastShowTime != -1 && showTime < 15) {
            return;
        }

        // Reset before loading, so if no ad ends up shown the next refresh is not throttled;
        // inflateAd sets it again on a show.
        lastShowTime = -1;

        try {
            adConfig = AdCacheManager.getInstance().findPlaceConfig(adPlaceId);
            // Nothing happens when the place has no config or is disabled; the view keeps whatever
            // it already shows.
            if (adConfig != null && AdCacheManager.getInstance().isAdPlaceEnabled(adConfig.type)) {
                releaseOldAd();
                nativeAd = AdCacheManager.getInstance().getValidCachedAd(adConfig.type);
                if (nativeAd != null) {
                    inflateAd();
                } else {
                    loadInstantAd(adConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showLoadingView() {
        AdHelper.debug("showAdsLoading adPlaceId = "
                + adPlaceId
                + " isShowAds = "
                + isShowingAd);
        // Set even while an ad is showing, so a later bus success event can swap in a newer cached
        // ad.
        isWaitingForAd = true;
        if (!isShowingAd) {
            try {
                // The shimmer is built once over adContainer with the loading layout and reused on
                // later calls.
                if (loadingView == null) {
                    ShimmerPlaceholder.Config config = new ShimmerPlaceholder.Config(
                            adContainer);
                    config.layoutId = R.layout.ad_admob_adv_unified_big_cta_layout_loading;
                    ShimmerPlaceholder placeholder = new ShimmerPlaceholder(config, null);
                    placeholder.showShimmer();
                    loadingView = placeholder;
                } else {
                    loadingView.showShimmer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        AdHelper.debug("NativeAdView onAttachedToWindow");
        // Registration comes before refreshAd so that events from a load that the refresh ends up
        // waiting on are delivered.
        EventBus.getDefault().register(this);
        refreshAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;

        // Logs a not-shown result together with whether the manager is still loading this place.
        if (!isShowingAd) {
            boolean placeLoading = AdCacheManager.getInstance().isPlaceLoading(adPlaceId);
            Analytics.logNotShown(adPlaceId + "_" + placeLoading + "_" + "AdsViewInvisible");
        }
        AdHelper.debug("NativeAdView onDetachedFromWindow");
        // Unregistering here stops events from reaching a detached view; the ad and loader are
        // then released, and the view no longer counts as showing, so the next attach refreshes.
        EventBus.getDefault().unregister(this);
        AdHelper.debug("NativeAdView destroyNativeAd");
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        isShowingAd = false;
        lastShowTime = -1;
        if (adLoader != null) adLoader.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        // TextUtils.equals compares ids safely when either is null, so only events for this place
        // are handled.
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId)) {
            if (isWaitingForAd) {
                AdHelper.debug("NativeAdView onEvent LoadAdsSuccessEvent isShowAds = " + isShowingAd);
                releaseOldAd();
                // If the cache holds nothing valid, nativeAd becomes null and inflateAd only logs
                // a not-shown result.
                nativeAd = AdCacheManager.getInstance().getValidCachedAd(adPlaceId);
                inflateAd();
            }
        }
    }

    /**
     * Has no methods; inflateAd only checks whether an instance was set.
     */
    public interface OnAdsCallback {
    }

    public void setOnAdsCallback(OnAdsCallback callback) {
        this.adsCallback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        if (TextUtils.equals(event.getAdPlaceId(), adPlaceId)) {
            if (isWaitingForAd) {
                AdHelper.debug("NativeAdView onEvent LoadAdsFailedEvent isShowAds = " + isShowingAd);
                // A failed load hides the view only when no ad is on screen; when one is showing,
                // the waiting flag stays set.
                if (!isShowingAd) {
                    hideLoadingView();
                    setVisibility(GONE);
                }
                Analytics.logNotShown(adPlaceId + "_" + "LoadFailed");
            }
        }
    }
}
