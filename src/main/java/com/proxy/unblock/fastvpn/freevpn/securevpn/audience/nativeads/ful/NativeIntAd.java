/*
 * Shows a cached native ad full screen in its own activity. start packs a place id and a placement
 * id into the intent. onCreate picks a random entry animation, finds a cached, available ad
 * matching both ids and the config for its place, renders it with a click listener, and fills a
 * content area with a share or DNS layout. A missing id, ad or config closes the screen at once
 * through closeAd, which tells the ad before finishing, and onDestroy then destroys the ad.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.ful;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.internal.s0.AdHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.base.BaseAdActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view.AdDnsLayout;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view.AdShareLayout;

import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import app.ads.nativead.NativeAdClickListener;
import app.ads.model.Ad;
import ads.view.AdViewRenderer;
import app.common.Preferences;
import app.common.analytics.Analytics;

import java.util.Random;

public class NativeIntAd extends BaseAdActivity {
	public static final int DEFAULT_VALUE = 0;
	public Ad ad;
	public AdConfig adConfig;

	public static void start(Context context, String placeId, String placementId) {
		try {
			Intent intent = new Intent(context, NativeIntAd.class);
			intent.putExtra("ad_place_id", placeId);
			intent.putExtra("ad_placement_id", placementId);
			// A non-activity context, such as an application or service, has no task to join, so
			// startActivity needs FLAG_ACTIVITY_NEW_TASK there.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_full_native_container_layout);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// nextInt(10) yields 0 to 9 and % 5 folds that to 0 to 4, each reached by two values, so
		// each animation has a 2 in 10 chance; for example 7 % 5 = 2 picks the down-to-up style.
		switch (new Random().nextInt(10) % 5) {
			case 0:
				lp.windowAnimations = R.style.AdSlideInFromLeftAnim;
				break;
			case 1:
				lp.windowAnimations = R.style.AdSlideInFromRightAnim;
				break;
			case 2:
				lp.windowAnimations = R.style.AdDownToUpAnim;
				break;
			case 3:
				lp.windowAnimations = R.style.AdUpToDownAnim;
				break;
			case 4:
			default:
				lp.windowAnimations = R.style.AdFadeAnim;
				break;
		}
		// The chosen animation only takes effect once the changed attributes are written back to
		// the window.
		getWindow().setAttributes(lp);
		if (getIntent() == null) {
			closeAd();
			return;
		}
		String placementId = getIntent().getStringExtra("ad_placement_id");
		if (TextUtils.isEmpty(placementId)) {
			closeAd();
			return;
		}
		String adPlaceId = getIntent().getStringExtra("ad_place_id");
		if (TextUtils.isEmpty(adPlaceId)) {
			closeAd();
			return;
		}
		AdCacheManager manager = AdCacheManager.getInstance();
		Ad found = null;
		if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(adPlaceId)) {
			// the last valid cached ad matching both ids wins
			for (Ad cached : manager.cachedAds) {
				if (TextUtils.equals(cached.config.getAdId(), placementId) && TextUtils.equals(cached.placeId, adPlaceId) && cached.isAvailable()) {
					found = cached;
				}
			}
		}
		ad = found;
		if (ad == null) {
			closeAd();
			return;
		}
		// The config is looked up by the ad's own placeId, which equals the intent's place id
		// after the match above.
		adConfig = AdCacheManager.getInstance().findPlaceConfig(ad.placeId);
		if (adConfig == null) {
			closeAd();
			return;
		}
		ViewGroup adContainer = findViewById(R.id.ad_native_container);
		try {
			// Theme 0 is passed, and the click listener receives this activity.
			boolean result = AdViewRenderer.renderAdWithListener(ad, adContainer, 0, new NativeAdClickListener(this));
			Analytics.logRenderResult(adConfig.type + "_" + result);
			// closeAd calls finish, which does not leave onCreate, so the content area below is
			// still filled while the activity closes.
			if (!result) {
				closeAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (adConfig != null) {
				Analytics.logRenderError(adConfig.type);
			}
			closeAd();
		}
		FrameLayout layout = findViewById(R.id.contentLayout);
		layout.removeAllViews();
		// isVpnConnect takes the Preferences initialized flag; when it is true, both branches
		// below add the share layout.
		boolean isVpnConnect = Preferences.getInstance().initialized;
		String country= Preferences.getCountryCode();
		// For country code IR the layout follows that flag alone, with no random draw.
		if (TextUtils.equals("IR", country)){
			if (isVpnConnect){
				layout.addView(new AdShareLayout(this));
			}else {
				layout.addView(new AdDnsLayout(this));
			}
		}else {
			// nextInt(9) yields 0 to 8, so when the flag is false the five even values give the
			// share layout and the four odd ones give the DNS layout; for example 3 % 2 = 1 picks
			// DNS.
			int result = new Random().nextInt(9);
			AdHelper.debug("nextInt = "+ result);
			if (isVpnConnect){
				layout.addView(new AdShareLayout(this));
			}else {
				if (result%2 == DEFAULT_VALUE){
					layout.addView(new AdShareLayout(this));
				}else {
					layout.addView(new AdDnsLayout(this));
				}
			}
		}



	}

	@Override
	public void onBackPressed() {
		//禁用返回键后，加一下日志统计
		if (adConfig != null && adConfig.layoutStyle == 1) {
			Analytics.logBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ad is still null when onCreate returned early, before any ad was found.
		if (ad != null) {
			ad.destroy();
		}
	}

	/**
	 * Every early exit in onCreate goes through here; onClose runs only if an ad was already
	 * assigned, then the activity finishes.
	 */
	public final void closeAd() {
		if (ad != null) {
			ad.onClose();
		}
		finish();
	}
}
