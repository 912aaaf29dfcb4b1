/*
 * Stateless AppLovin SDK initialization callback whose only effect is a debug log line; one shared
 * INSTANCE serves every init call.
 */
package app.ads.lifecycle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import app.helper.AppHelper;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {

	public static final AppLovinInitListener INSTANCE = new AppLovinInitListener();

	@Override
	public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
		AppHelper.logDebug("applovin init complete");
	}
}
