package app.ads.lifecycle;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.App;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.AppOpenManager;

import logging.AppLog;

/**
 * Admob init listener
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {

	/**
	 * Holds no state; this single shared instance is what gets handed to the AdMob SDK.
	 */
	public static final AdMobInitListener INSTANCE = new AdMobInitListener();

	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		// Reading App.appOpenManager loads App if it is not yet loaded; the local value itself is
		// never used.
		AppOpenManager appOpenManager = App.appOpenManager;
		AppLog.log("admob init complete");
	}
}
