/*
 * Inline native ad view that only shows an ad already in the cache; it never starts a load and
 * does not listen for load events. On attach it reads the place config and, if the place is
 * enabled, renders a valid cached ad of that type; otherwise the view stays empty. On detach it
 * logs when nothing was shown and destroys the ad.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import app.ads.model.Ad;
import ads.view.AdViewRenderer;
import app.common.analytics.Analytics;

import logging.AppLog;

public class ExitNativeNoLoadAdView extends FrameLayout {

    public Ad ad;
    public AdConfig adConfig;
    public FrameLayout container;
    /**
     * Read from the cache manager when the view is constructed, before setupViews runs, and passed
     * to the renderer as the theme.
     */
    public int adTheme = AdCacheManager.getInstance().adTheme;
    /**
     * The constructor's call to setupViews replaces this default with vpn_close or vpn_shouye2.
     */
    public String placeId = "vpn_shouye2";
    public boolean adShown;

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        container = findViewById(R.id.ad_native_container);
        // vpn_close is used whenever the cache manager holds a config for it.
        AdConfig adConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_close");
        if (adConfig != null){
            this.placeId = "vpn_close";
        }else {
            this.placeId = "vpn_shouye2";
        }
    }

    public ExitNativeNoLoadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    /**
     * Visibility is not set here, so the view keeps what it had; only a render exception hides it,
     * and the done event is logged either way.
     */
    public final void showAd() {
        if (ad != null) {
            ad.setStyle(11);
            adShown = true;
            try {
                boolean rendered = AdViewRenderer.renderAd(ad, container, adTheme);
                Analytics.logRenderResult(placeId + "_" + rendered);
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(View.GONE);
                Analytics.logRenderError(placeId);
            }
            Analytics.logRenderDone(placeId);
        }else {
            Analytics.logInvisible(placeId + "_" + "AdsViewInvisible");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debug("onAttachedToWindow");
        // A leftover ad from an earlier attachment is destroyed before a fresh lookup.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        Analytics.logRequest(placeId);
        try {
            adConfig = AdCacheManager.getInstance().findPlaceConfig(placeId);
            // A null config makes adConfig.type throw, which the catch swallows; a disabled place
            // or an empty cache leaves the view with no ad and no retry.
            if (AdCacheManager.getInstance().isAdPlaceEnabled(adConfig.type)) {
                ad = AdCacheManager.getInstance().getValidCachedAd(adConfig.type);
                if (ad != null) {
                    showAd();
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logged only when nothing was shown, together with whether the place is loading.
        if (!adShown){
            boolean placeLoading = AdCacheManager.getInstance().isPlaceLoading(placeId);
            Analytics.logInvisible(placeId + "_" + placeLoading + "_" + "AdsViewInvisible");
        }
        AppLog.debug("onDetachedFromWindow");
        // Destroys the ad that was shown while attached.
        if (ad != null) {
            ad.destroy();
        }
    }
}
