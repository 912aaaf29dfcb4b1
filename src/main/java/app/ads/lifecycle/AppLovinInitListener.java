package app.ads.lifecycle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.App;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.AppOpenManager;

import app.helper.AppHelper;

/**
 * Holds no state; INSTANCE is the one shared listener for AppLovin SDK start-up.
 */
public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {

	public static final AppLovinInitListener INSTANCE = new AppLovinInitListener();

	@Override
	public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
		// Reading App.appOpenManager loads App if it is not yet loaded; the value itself is not
		// used.
		AppOpenManager appOpenManager = App.appOpenManager;
		AppHelper.logDebug("applovin init complete");
	}
}
