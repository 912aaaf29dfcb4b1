/*
 * Keeps one process-wide list of loaded ads and decides, per place id, whether to load, reuse or
 * show one. Place settings come from an AdGroup parsed lazily from the stored "key_ads_config"
 * string, or from AppHelper's built-in config when that is empty. findPlaceConfig matches a place
 * id against each AdConfig.type. loadAd and removeCachedAd start a SyncAdLoader only for places
 * that are enabled, have no available cached ad and have a clear loading flag. showAd takes a
 * cached ad, borrowing one from another place when the place's units list that ad's slot, and
 * reports each miss to the listener with a negative code.
 */
package app.ads.cache;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import ads.config.AdConfig;
import ads.config.AdConfigResponse;
import ads.config.AdGroup;
import ads.config.AdUnit;
import app.ads.model.Ad;
import ads.listener.AdEventListener;
import app.ads.sync.SyncAdLoader;
import app.common.Preferences;
import app.common.analytics.Analytics;
import app.common.ip.IpApiInfo;
import app.common.ip.IpInfo;
import app.common.util.AppContext;
import app.common.util.TimeUtils;
import app.helper.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;

public class AdCacheManager {


	/**
	 * Keys written by saveInstallInfo; the _5 suffix is part of the stored key, so renaming it
	 * leaves values saved under the old key unread.
	 */
	public static final String AD_LOAD_INSTALL_TIME = "key_load_ads_install_time_5";
	public static final String AD_LOAD_INSTALL_DAYS = "key_load_ads_install_days_5";
	public static final String AD_LOAD_FROM_NETWORK = "key_load_ads_from_network_5";
	public static final String KEY_AD_PARAM_NAME = "key_ad_param_name_5";
	/**
	 * Read only by getContentAdsConfig.
	 */
	private static final String KEY_CONTENT_ADS_CONFIG = "key_content_ads_config_5";

	/**
	 * Shared by every place. cacheAd skips null and duplicate entries by equals. loadAd prunes
	 * null and unavailable ads, and removeCachedAd prunes ads flagged failed.
	 */
	public final List<Ad> cachedAds = new ArrayList<>();

	public AdUnit lastShownInfo;
	public String lastPlaceId;
	public int adTheme = 0;
	public boolean interstitialShowing;
	public static AdCacheManager INSTANCE;
	/**
	 * Cached after the first successful getAdsConfig and replaced by reloadAdsConfig; it stays
	 * null while parsing throws.
	 */
	public AdGroup adsConfig;
	/**
	 * Resolved once at construction from AppContext, so the first getInstance call needs that
	 * context in place.
	 */
	public int adBlockColor = ContextCompat.getColor(AppContext.getContext(), R.color.ad_color_block_bg);

	/**
	 * Read by isLoading and isPlaceLoading; each AdConfig kind maps to one flag, and a config that
	 * matches no kind counts as not loading.
	 */
	public boolean loadingLauncher, loadingHome, loadingConnect, loadingVpnMsg, loadingVpnClose;


	/**
	 * Ads are hidden only when "key_show_ads" is stored as false; with no stored value they show.
	 */
	public static boolean isAdsHidden() {
		boolean showAds = Preferences.getBooleanWithDefault("key_show_ads", true);
		return !showAds;
	}

	/**
	 * Double-checked creation under the class lock, so callers racing on the first call get one
	 * shared instance.
	 */
	public static AdCacheManager getInstance() {
		if (INSTANCE == null) {
			synchronized (AdCacheManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new AdCacheManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Applied only when pref_key_ad_location is 1. A cached IpInfo wins over IpApiInfo.
	 * IpInfo.loc is read as "lat,lng", so "51.5,-0.12" gives 51.5 and -0.12. A malformed
	 * string throws, and the catch swallows it.
	 */
	public static void applyAdLocation(AdRequest.Builder request) {
		// Any stored value other than 1 leaves the request without a location.
		boolean enableAdLocation = Preferences.getInt("pref_key_ad_location") == 1;
		AdHelper.debug("enableAdLocation = " + enableAdLocation);
		if (enableAdLocation) {
			try {
				Location adLocation = new Location("IPInfo");
				IpInfo ipInfo = Preferences.getCachedIpInfo();

				if (ipInfo != null) {
					String loc = ipInfo.loc;
					String[] latLng = loc.split(",");
					double latitude = Double.parseDouble(latLng[0]);
					double longitude = Double.parseDouble(latLng[1]);

					// A zero on either axis counts as no location, and the request is left
					// unchanged.
					if (latitude != 0 && longitude != 0) {
						adLocation.setLatitude(Double.parseDouble(latLng[0]));
						adLocation.setLongitude(Double.parseDouble(latLng[1]));

						request.setLocation(adLocation);
					}
				} else {
					// Consulted only when no IpInfo is cached; its coordinates are already
					// numbers, so nothing is parsed.
					IpApiInfo apiInfo = Preferences.getCachedIpApiInfo();
					if (apiInfo != null) {
						double latitude = apiInfo.latitude;
						double longitude = apiInfo.longitude;
						if (latitude != 0 && longitude != 0) {
							adLocation.setLatitude(latitude);
							adLocation.setLongitude(longitude);

							request.setLocation(adLocation);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * loadTime is stamped only when the ad is newly added, so a duplicate keeps its original time.
	 */
	public void cacheAd(Ad adObject) {
		if (adObject != null && !cachedAds.contains(adObject)) {
			adObject.loadTime = System.currentTimeMillis();
			cachedAds.add(adObject);
			logCache();
		}
	}

	
	public boolean isDebugLogEnabled() {
		return Preferences.getBoolean("key_show_debug_log_5");
	}

	
	/**
	 * Each call goes through loadAd, which does nothing for places that are disabled, already
	 * cached or loading.
	 */
	public void preloadVpnAds() {
		AdCacheManager.getInstance().loadAd("vpn_shouye2");
		AdCacheManager.getInstance().loadAd("vpn_conn");
		AdCacheManager.getInstance().loadAd("vpn_msg");
		AdCacheManager.getInstance().loadAd("vpn_close");
	}

	
	/**
	 * A missing config, a zero sortOrder or hidden ads each make the place disabled.
	 */
	public boolean isAdPlaceEnabled(String placeId) {
		if (isAdsHidden()) {
			return false;
		}

		AdConfig adConfig = findPlaceConfig(placeId);
		return adConfig != null && adConfig.sortOrder != 0;
	}

	
	/**
	 * Checks run in start, home, connect, msg, close order, so a config matching several kinds
	 * reports the earliest matching flag.
	 */
	public boolean isLoading(AdConfig config) {
		if (config != null) {
			if (config.isVpnStart()) {
				return loadingLauncher;
			}
			if (config.isVpnHome()) {
				return loadingHome;
			}
			if (config.isVpnConnect()) {
				return loadingConnect;
			}
			if (config.isVpnMsg()) {
				return loadingVpnMsg;
			}
			if (config.isVpnClose()) {
				return loadingVpnClose;
			}
		}
		return false;
	}

	
	/**
	 * Same flag lookup as isLoading, keyed by place id.
	 */
	public boolean isPlaceLoading(String adPlaceId) {
		AdConfig config = findPlaceConfig(adPlaceId);
		if (config != null) {
			if (config.isVpnStart()) {
				return loadingLauncher;
			}
			if (config.isVpnHome()) {
				return loadingHome;
			}
			if (config.isVpnConnect()) {
				return loadingConnect;
			}
			if (config.isVpnMsg()) {
				return loadingVpnMsg;
			}
			if (config.isVpnClose()) {
				return loadingVpnClose;
			}
		}

		return false;
	}

	
	/**
	 * Returns null for an empty id or when no configs are loaded; when several configs share a
	 * type, the first one wins.
	 */
	public AdConfig findPlaceConfig(String placeId) {
		if (TextUtils.isEmpty(placeId)) {
			return null;
		}

		if (getAdsConfig() == null || getAdsConfig().configs == null) {
			return null;
		}

		for (AdConfig config : getAdsConfig().configs) {
			if (config.type.equals(placeId)) {
				return config;
			}
		}

		return null;
	}


	/**
	 * Parses only while the field is null, so after one success later calls return the same object
	 * until reloadAdsConfig replaces it.
	 */
	public AdGroup getAdsConfig() {
		try {
			if (adsConfig == null) {
				String config = Preferences.getString("key_ads_config");
				if (TextUtils.isEmpty(config)) {
					adsConfig = AdHelper.parseAdGroup(AppHelper.getInterConfig());
				} else {
					adsConfig = AdHelper.parseAdGroup(config);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adsConfig;
	}

	
	/**
	 * Never borrows from other places, unlike getCachedAd; the loop does not stop at a match, so
	 * the last available ad in list order is returned.
	 */
	public Ad getValidCachedAd(String placeId) {
		AdConfig config = findPlaceConfig(placeId);

		if (config == null) {
			return null;
		}

		Ad targetAd = null;

		for (Ad ad : cachedAds) {
			if (ad != null && TextUtils.equals(ad.placeId, config.type) && ad.isAvailable()) {
				targetAd = ad;
			}
		}
		return targetAd;
	}


	/**
	 * Looks first for an available ad of this place, where the last match wins. Failing that, it
	 * takes the first available ad whose config.slot is among this place's unit slots, retags it
	 * with this placeId and restyles it with this place's flags. Any exception yields null.
	 */
	public Ad getCachedAd(String placeId) {
		Ad targetAd = null;

		try {
			AdConfig config = findPlaceConfig(placeId);

			if (config == null) {
				return null;
			}

			// 优先寻找自己的广告
			for (Ad ad : cachedAds) {
				if (ad != null && TextUtils.equals(ad.placeId, config.type) && ad.isAvailable()) {
					targetAd = ad;
				}
			}

			if (targetAd != null) {
				return targetAd;
			} else {
				// 自己的找不到，寻找其他pos 的
				List<String> adPlaceIds = new ArrayList<>();
				// Example: if this place's units list slots A and B, a cached ad from another
				// place whose config.slot is B can be taken.
				if (config.units != null) {
					for (AdUnit unit : config.units) {
						if (unit != null) {
							adPlaceIds.add(unit.slot);
						}
					}
				}

				for (Ad adObject : cachedAds) {
					if (adObject != null && adPlaceIds.contains(adObject.config.slot) && adObject.isAvailable()) {
						targetAd = adObject;
						AdHelper.debug("adPlaceId = " + placeId + " get other place ads to show raw adPlaceId = " + adObject.placeId);
						// After retagging, the ad belongs to the new place: lookups by its old
						// place id no longer find it.
						adObject.placeId = placeId;
						adObject.setStyle(config.flags);
						return adObject;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return targetAd;
	}


	/**
	 * Parses the stored string again on every call; returns null when nothing is stored or parsing
	 * throws.
	 */
	public AdConfigResponse getContentAdsConfig() {
		try {
			String config = Preferences.getString(KEY_CONTENT_ADS_CONFIG);
			AdHelper.debug("get content ads config = " + config);
			if (!TextUtils.isEmpty(config)) {
				return AdHelper.parseContentAdsConfig(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Pruning runs before the enable check, so a call even for a disabled place clears unavailable
	 * ads from the shared cache. Exceptions thrown while starting the loader are swallowed.
	 */
	public void loadAd(String adPlaceId) {
		// 1 校验cached ads
		Iterator<Ad> iterator = cachedAds.iterator();
		while (iterator.hasNext()) {
			Ad ad = iterator.next();
			if (ad == null || !ad.isAvailable()) {
				AdHelper.info("remove invalid cache ads adObject = " + ad);
				iterator.remove();
			}
		}

		// 2 校验开关
		if (!isAdPlaceEnabled(adPlaceId)) {
			return;
		}

		// Non-null from here on, because isAdPlaceEnabled has already required a config.
		AdConfig adConfig = findPlaceConfig(adPlaceId);
		// 3 该ad pos 已经有有效的cache ads，跳过
		if (getInstance().getValidCachedAd(adPlaceId) != null) {
			AdHelper.info("adPlaceId = " + adPlaceId + " already cache a valid ads, abort loading");
			return;
		}

		// 4 该ad pos 已经正在load ads，跳过
		if (getInstance().isLoading(adConfig)) {
			AdHelper.warn("adPlaceId = " + adConfig.type + " is loading, abort loading");
			return;
		}

		try {
			new SyncAdLoader(adConfig).startLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called after each change to the list; it writes every entry's toString to the debug log.
	 */
	public final void logCache() {
		StringBuilder sb = new StringBuilder();
		for (Ad ad : cachedAds) {
			sb.append("\n").append(ad.toString()).append("\n");
		}
		AdHelper.debug("cacheAdsList = " + sb.toString());
	}

	
	/**
	 * Stores the format name, the install time, and TimeUtils.elapsed of that time with
	 * DAY_IN_MILLIS as the unit, then clears the network flag.
	 */
	public final void saveInstallInfo(String adFormat) {
		Preferences.putString(KEY_AD_PARAM_NAME, adFormat);
		Preferences.putLong(AD_LOAD_INSTALL_TIME, AppHelper.getInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName()));
		Preferences.putLong(AD_LOAD_INSTALL_DAYS, TimeUtils.elapsed(AppHelper.getInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName()), DateUtils.DAY_IN_MILLIS));
		Preferences.putBoolean(AD_LOAD_FROM_NETWORK, false);
	}


	/**
	 * Always parses again, unlike getAdsConfig, but keeps the previous adsConfig when both sources
	 * are empty or parsing throws.
	 */
	public void reloadAdsConfig() {
		try {
			String config = Preferences.getString("key_ads_config");
			if (TextUtils.isEmpty(config)) {
				config = AppHelper.getInterConfig();
			}

			if (!TextUtils.isEmpty(config)) {
				adsConfig = AdHelper.parseAdGroup(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Does nothing when the ad is not cached. Otherwise it removes the ad, drops every ad flagged
	 * failed, then refills the cache: each enabled place with a nonzero maxShowCount, no available
	 * ad and a clear loading flag gets a SyncAdLoader.
	 */
	public void removeCachedAd(final Ad adObject) {
		int removeCacheIndex = cachedAds.indexOf(adObject);
		if (removeCacheIndex != -1) {
			AdHelper.debug("adPlaceId = " + adObject.placeId + " removeCacheIndex = " + removeCacheIndex);
			cachedAds.remove(removeCacheIndex);
			logCache();

			Iterator<Ad> iterator = cachedAds.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().failed) {
					iterator.remove();
				}
			}

			if (getAdsConfig() == null) {
				AdHelper.warn("ads config null...");
				return;
			}

			List<AdConfig> configs = getAdsConfig().configs;

			if (configs == null || configs.isEmpty()) {
				return;
			}

			for (AdConfig config : configs) {
				// A zero maxShowCount skips the place even when its sortOrder enables it.
				if (config.maxShowCount == 0) {
					continue;
				} else {
					if (!isAdPlaceEnabled(config.type)) {
						continue;
					}

					boolean hasValidCache = false;

					for (Ad ad : cachedAds) {
						// Matches on the ad's current placeId, so an ad that getCachedAd has
						// borrowed and retagged counts for its new place.
						if (ad != null && ad.isAvailable() && ad.placeId.equals(config.type)) {
							hasValidCache = true;
							break;
						}
					}

					if (hasValidCache) {
						AdHelper.debug("adPlaceId  = " + config.type + " has valid cache ads.");
						logCache();
						continue;
					}

					if (getInstance().isLoading(config)) {
						AdHelper.debug("has loading ads... adPlace = " + config.type + " toString = " + AdConfig.class.getName() + "@" + Integer.toHexString(config.hashCode()));
						continue;
					}

					AdHelper.debug("start sync load adPlace = " + config.type);
					new SyncAdLoader(config).startLoad();
				}
			}
		}
	}


	/**
	 * Calls onAdNotShown with -500 when ads are hidden and -200 when the place has no config or a
	 * zero sortOrder. It uses -600 when no ad is cached or show fails. The listener is used on
	 * every failure path.
	 */
	public boolean showAd(final Activity activity, String adPlaceId, final AdEventListener adEventListener) {
		if (isAdsHidden()) {
			adEventListener.onAdNotShown(-500);
			return false;
		}

		AdConfig config = AdCacheManager.getInstance().findPlaceConfig(adPlaceId);

		if (config == null || config.sortOrder == 0) {
			adEventListener.onAdNotShown(-200);
			return false;
		}

		// Logged only after the enable checks pass, so hidden or disabled places never reach the
		// request count.
		Analytics.logRequest(adPlaceId);
		Ad cachedAd = AdCacheManager.getInstance().getCachedAd(adPlaceId);
		if (cachedAd == null) {
			// The miss event carries the place id and its loading flag, for example
			// "vpn_conn_true".
			String msg = adPlaceId + "_" + isPlaceLoading(adPlaceId);
			Analytics.logMiss(msg);
			adEventListener.onAdNotShown(-600);
			return false;
		}

		// Replaces any listener left on this ad by an earlier caller.
		cachedAd.interactionListener = adEventListener;
		boolean shown = cachedAd.show(activity);

		if (shown) {
			AdHelper.debug("adPlaceId = " + adPlaceId + " show");
			Analytics.logShown(adPlaceId);
		} else {
			AdHelper.debug("adPlaceId = " + adPlaceId + " cache invalid");
			Analytics.logEvent("AdsCacheInvalid_" + adPlaceId);
			adEventListener.onAdNotShown(-600);
		}
		return shown;
	}

}
