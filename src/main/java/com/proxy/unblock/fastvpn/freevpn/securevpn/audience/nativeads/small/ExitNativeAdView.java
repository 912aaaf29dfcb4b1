/*
 * Inline native ad view that shows a cached ad when it is attached to a window, or else loads or
 * waits for one. On attach it registers on the default EventBus and reads the place config. It
 * then renders a valid cached ad, starts a SyncAdLoader if none is loading, or shows a shimmer
 * placeholder while another load runs. The success and failure events arrive on the main thread
 * and end the wait by rendering the ad or hiding the view. On detach it unregisters, destroys the
 * ad and releases the loader, so attach and detach must stay paired.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsFailedEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsSuccessEvent;

import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import app.ads.exitad.ExitAdListener;
import app.ads.sync.SyncAdLoader;
import app.ads.model.Ad;
import ads.view.AdViewRenderer;
import app.shimmer.ShimmerPlaceholder;
import app.common.analytics.Analytics;

import logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import android.util.AttributeSet;

public class ExitNativeAdView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public Ad ad;
    public FrameLayout container;
    /**
     * Chosen once in setupViews and used for the config lookup, event matching and every analytics
     * key.
     */
    public String placeId;
    public SyncAdLoader loader;
    /**
     * Set by startWaiting and cleared by stopWaiting; both event handlers ignore events while it
     * is false.
     */
    public boolean waitingForAd;
    public AdConfig adConfig;
    public ShimmerPlaceholder shimmer;
    /**
     * Set once showAd has an ad and read on detach; onAttachedToWindow does not reset it.
     */
    public boolean adShown;

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        container = findViewById(R.id.ad_native_container);
        // The vpn_close place is used whenever the cache manager holds a config for it; with no
        // such config, every later lookup and log uses vpn_shouye2.
        AdConfig adConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_close");
        if (adConfig != null){
            this.placeId = "vpn_close";
        }else {
            this.placeId = "vpn_shouye2";
        }

    }

    /**
     * Makes the view visible, then renders the ad into container with style 11 and theme 0; a
     * render exception hides it again. The wait ends and the done event is logged whether
     * rendering succeeded or threw, and with no ad only the invisible event is logged.
     */
    public final void showAd() {
        if (ad != null) {
            setVisibility(View.VISIBLE);
            ad.setStyle(11);
            adShown = true;
            try {
                boolean rendered = AdViewRenderer.renderAd(ad, container, 0);
                Analytics.logRenderResult(placeId + "_" + rendered);
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(View.GONE);
                Analytics.logRenderError(placeId);
            }
            stopWaiting();
            Analytics.logRenderDone(placeId);
        }else {
            Analytics.logInvisible(placeId + "_" + "AdsViewInvisible");
        }
    }

    public final void stopWaiting() {
        waitingForAd = false;
        if (shimmer != null) {
            shimmer.hideShimmer();
        }
    }

    /**
     * The shimmer is built on first use from the loading layout inside container and reused
     * afterwards, so later waits only show it again.
     */
    public final void startWaiting() {
        waitingForAd = true;
        if (shimmer == null) {
            ShimmerPlaceholder.Config config = new ShimmerPlaceholder.Config(container);
            config.layoutId = R.layout.ad_admob_adv_unified_big_cta_layout_loading;
            ShimmerPlaceholder placeholder = new ShimmerPlaceholder(config, null);
            placeholder.showShimmer();
            shimmer = placeholder;
        } else {
            shimmer.showShimmer();
        }
    }


    /**
     * This is the only constructor, so the view is always made with an AttributeSet, as happens
     * when it is inflated from XML.
     */
    public ExitNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debug("onAttachedToWindow");
        // Paired with the unregister in onDetachedFromWindow; EventBus throws if the same
        // subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);
        // An ad left from an earlier attachment is destroyed so that a fresh one is looked up.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        Analytics.logRequest(placeId);
        try {
            adConfig = AdCacheManager.getInstance().findPlaceConfig(placeId);
            // If findPlaceConfig returns null, reading adConfig.type throws; the catch below
            // swallows it and the view stays without an ad.
            if (AdCacheManager.getInstance().isAdPlaceEnabled(adConfig.type)) {
            	ad = AdCacheManager.getInstance().getValidCachedAd(adConfig.type);
            	// 存在缓存左直接显示广告
				if (ad != null) {
					showAd();
				} else if (!AdCacheManager.getInstance().isLoading(adConfig)) {
                        SyncAdLoader newLoader = new SyncAdLoader(adConfig);
                        newLoader.listener = new ExitAdListener(ExitNativeAdView.this);
                        // The loader returned by startLoad is kept so that detach can release it.
                        loader = newLoader.startLoad();
                }else {
					startWaiting();
                }

            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Adding placeLoading to the key separates a view detached while its place was still
        // loading from one whose place had nothing loading.
        if (!adShown){
            boolean placeLoading = AdCacheManager.getInstance().isPlaceLoading(placeId);
            Analytics.logInvisible(placeId + "_" + placeLoading + "_" + "AdsViewInvisible");
        }
        AppLog.debug("onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
        if (ad != null) {
            ad.destroy();
        }
        // Releases the loader kept from onAttachedToWindow.
        if (loader != null) {
            loader.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsSuccessEvent event) {
        // Events for other places, or events that arrive while not waiting, are ignored; the ad is
        // fetched here by placeId, while attach fetches it by adConfig.type.
        if (TextUtils.equals(event.getAdPlaceId(), placeId) && waitingForAd) {
            ad = AdCacheManager.getInstance().getValidCachedAd(placeId);
            showAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsFailedEvent event) {
        // A failed load for this place ends the wait and hides the view, logging LoadFailed in
        // place of a render result.
        if (TextUtils.equals(event.getAdPlaceId(), placeId) && waitingForAd) {
            stopWaiting();
            setVisibility(View.GONE);
            Analytics.logInvisible(placeId + "_" + "LoadFailed");
        }
    }
}
