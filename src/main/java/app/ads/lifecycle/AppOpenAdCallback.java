/*
 * Follows an app-open ad through its full-screen states and keeps AppOpenManager's state in step:
 * the static isShowingAd flag and the manager's adClicked and appOpenAd fields. On show it reports
 * the ad unit at the manager's currentIndex. On dismiss it clears the ad, resumes the splash
 * screen through the listener and asks the manager to load again. On a failed show it resets the
 * flags and notifies the listener.
 */
package app.ads.lifecycle;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.AppOpenManager;
import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import app.ads.cache.AdCacheManager;
import ads.listener.AdExtra;
import ads.config.AdUnit;
import app.helper.AppHelper;

public class AppOpenAdCallback extends FullScreenContentCallback {

	public final AppOpenManager manager;
	/**
	 * When non-null it must be a SplashActivity.OpenAdListener, because each use casts it to that
	 * type.
	 */
	public final AdExtra listener;

	public AppOpenAdCallback(AppOpenManager manager, AdExtra listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		AdHelper.debug("open ad on dismiss");
		AdCacheManager.getInstance();

		manager.appOpenAd = null;
		AppOpenManager.isShowingAd = false;
		manager.adClicked = false;

		if (listener != null) {
			SplashActivity.OpenAdListener openAdListener = (SplashActivity.OpenAdListener) listener;
			AppHelper.logDebug("open ad dismiss");
			openAdListener.activity.handleStartFromAdsClose("key_start_from_ads_close");
		}

		manager.loadAd(null);
	}


	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		AppOpenManager.isShowingAd = false;
		manager.adClicked = false;
		AdHelper.debug("open ad on failed to show code = " + adError.getCode());
		AdCacheManager.getInstance();
		if (listener != null) {
			((SplashActivity.OpenAdListener) listener).onFailed();
		}
	}


	@Override
	public void onAdShowedFullScreenContent() {
		AdHelper.debug("open ad on show success");
		AppOpenManager.isShowingAd = true;
		manager.adClicked = true;
		int pos = manager.currentIndex;
		// Reporting is skipped when currentIndex is past the end of adSources or no config is set.
		if (pos < manager.adSources.size() && manager.adConfig != null) {
			AdUnit adUnit = manager.adSources.get(pos);
			AppHelper.reportAdShow(manager.adConfig.type, adUnit.getAdId(), adUnit.layout);
		}
		if (listener != null) {
			AppHelper.logDebug("open ad show success");
		}
	}
}
