/*
 * Stateless callback for Mobile Ads initialization that only writes a completion line to AppLog;
 * the shared INSTANCE can be passed to every init call.
 */
package app.ads.lifecycle;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import logging.AppLog;

/**
 * Admob init listener
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {

	public static final AdMobInitListener INSTANCE = new AdMobInitListener();

	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		AppLog.log("admob init complete");
	}
}
