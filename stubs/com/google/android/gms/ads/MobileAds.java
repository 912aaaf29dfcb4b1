/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: it keeps the settings it is given and reports
 * initialization as complete on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static RequestConfiguration requestConfiguration;
    public static boolean appMuted;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdRequest.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
