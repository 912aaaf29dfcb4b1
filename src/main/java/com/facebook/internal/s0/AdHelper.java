package com.facebook.internal.s0;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import ads.config.AdConfig;
import ads.config.AdConfigResponse;
import ads.config.AdGroup;
import ads.debug.toast.AdDebugToast;
import ads.listener.AdClickListener;
import app.ads.model.Ad;
import app.common.Preferences;
import app.common.util.AppContext;
import app.common.util.AppInfo;

import com.alibaba.fastjson.JSON;

/**
 * The app's ads helper: debug log (shown while key_show_debug_log_5 is on), the debug toast (while
 * key_show_debug_toast_5 is on), the ads config JSON parsers, the full-screen ads' controls, hex
 * text and the app context.
 */
public class AdHelper {

    private static final String TAG = "Ads";

    private static boolean debugLog() {
        return Preferences.getBoolean("key_show_debug_log_5");
    }

    /** Debug message. */
    public static void debug(String msg) {
        if (debugLog()) {
            Log.d(TAG, msg);
        }
    }

    /** Informational message. */
    public static void info(String msg) {
        if (debugLog()) {
            Log.i(TAG, msg);
        }
    }

    /** Warning message. */
    public static void warn(String msg) {
        if (debugLog()) {
            Log.w(TAG, msg);
        }
    }

    /**
     * The debug toast of an ad's load: stage 0 requested, 1 loaded, 2 failed with msg.
     */
    public static void showDebugToast(Ad ad, int stage, String msg) {
        if (Preferences.getBoolean("key_show_debug_toast_5")) {
            new AdDebugToast(ad, stage, msg).show();
        }
    }

    /** Style 1 (skip layout): its skip control is ad_native_close. */
    public static void bindSkipStyle(AdConfig config, NativeAdView adView, AdClickListener clickListener) {
        bindClose(adView, clickListener);
    }

    /** Style 3: its close control is ad_native_close. */
    public static void bindCloseStyle(AdConfig config, NativeAdView adView, AdClickListener clickListener) {
        bindClose(adView, clickListener);
    }

    private static void bindClose(NativeAdView adView, AdClickListener clickListener) {
        View close = adView.findViewById(R.id.ad_native_close);
        if (close != null) {
            close.setOnClickListener(clickListener);
        }
    }

    /**
     * Finishes a rendered ad: a call to action the ad lacks is hidden, and in-line ads keep their
     * body to two lines while full-screen ones show it whole.
     */
    public static void finishAdView(NativeAdView adView, NativeAd nativeAd, boolean full) {
        View action = adView.getCallToActionView();
        if (action != null) {
            action.setVisibility(TextUtils.isEmpty(nativeAd.getCallToAction()) ? View.INVISIBLE : View.VISIBLE);
        }
        if (!full && adView.getBodyView() instanceof TextView) {
            ((TextView) adView.getBodyView()).setMaxLines(2);
        }
    }

    /** The ads config; its "ads" array holds the placements. */
    public static AdGroup parseAdGroup(String json) {
        return JSON.parseObject(json, AdGroup.class);
    }

    /** The content-ads config. */
    public static AdConfigResponse parseContentAdsConfig(String json) {
        return JSON.parseObject(json, AdConfigResponse.class);
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = AppInfo.HEX_DIGITS[(bytes[i] >>> 4) & 0xf];
            hex[i * 2 + 1] = AppInfo.HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(hex);
    }
}
