/*
 * Refreshes the ad configuration on its own thread. It first checks the cached JSON in Preferences
 * and stops when that cache holds a non-empty "ads" array and is at most three hours old.
 * Otherwise it builds an encoded query URL, fetches it through AdFetchCallable with a ten-second
 * wait, and tries once more if the first attempt gives nothing. A non-empty result is stored with
 * a timestamp, AdCacheManager reloads, and bookkeeping keys are written. A
 * ForceLoadAdConfigFinished event is posted on every path past the cache check, failures included.
 */
package ads.loader;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.facebook.internal.s0.AdHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import app.ads.cache.AdCacheManager;
import ads.config.AdGroup;
import app.helper.AppHelper;
import ads.loader.request.AdFetchCallable;
import app.common.Preferences;
import app.query.UrlBuilder;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.common.util.TimeUtils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.ForceLoadAdConfigFinished;

public class AdConfigLoader extends Thread {

    public final AdSession session;

    public AdConfigLoader(AdSession session) {
        super();
        this.session = session;
    }

    @Override
    public void run() {
        super.run();

        // A value of -1 means no fetch time was ever stored, and then the cache counts as
        // unavailable whatever JSON is saved.
        long startCacheTime = Preferences.getLongWithDefault("key_ads_config_cache_time", -1L);
        long duration = 3 * DateUtils.HOUR_IN_MILLIS;
        String adConfig = Preferences.getString("key_ads_config");
        boolean isCacheAvailable = false;
        try {
            if (!TextUtils.isEmpty(adConfig)) {
                JSONArray ads = new JSONObject(adConfig).optJSONArray("ads");
                // A parse failure is caught and leaves isCacheAvailable false, so stored JSON that
                // does not parse forces a fetch.
                isCacheAvailable = ads != null && ads.length() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cachedTime = Math.abs(TimeUtils.elapsed(startCacheTime, 1));
        // The age is in milliseconds, as the minute conversion in the log shows. Example: a cache
        // from 2 hours ago is 7,200,000 ms, within the 10,800,000 ms limit, so the fetch is
        // skipped; at 4 hours it is fetched again.
        if (isCacheAvailable && startCacheTime != -1L && cachedTime <= duration) {
            AdHelper.debug("adsConfig cache available...startCacheTime = " + startCacheTime + (startCacheTime > 0L ? " cachedTime = " + Math.round(cachedTime * 1d / 60 / 1000) + "min" : ""));
        } else {
            isCacheAvailable = false;
            AdHelper.debug("adsConfig cache unavailable... startCacheTime = " + startCacheTime + (startCacheTime > 0L ? " cachedTime = " + Math.round(cachedTime * 1d / 60 / 1000) + "min" : ""));
        }
        if (isCacheAvailable) return;

        try {
            AdHelper.debug("ads next ip = " + Preferences.getString("llllllllll"));
            String pathParams = UrlBuilder.buildQueryString();
            // The query string is encoded with V2ray.e and the app context before UrlBuilder turns
            // it into the request URL.
            String encodedParams = V2ray.e(AppContext.getContext(), pathParams);
            String url = UrlBuilder.buildUrl(encodedParams);
            // The callable runs on a separate thread so the get below can cap the wait at ten
            // seconds. The callable also bounds its own request at ten seconds.
            FutureTask<String> queryAdsTask = new FutureTask<>(new AdFetchCallable(session.context, url));
            new Thread(queryAdsTask).start();
            // This is stamped before the waits, so ctime below covers both attempts.
            session.lastLoadTime = System.currentTimeMillis();
            String result = null;
            boolean isSuccess = false;
            try {
                // A timeout or exception here is caught and leaves isSuccess false, which lets the
                // second attempt run.
                result = queryAdsTask.get(10, TimeUnit.SECONDS);
                if (AdCacheManager.getInstance().isDebugLogEnabled()) {
                    Logger.t("Ads");
                    Logger.json(result);
                    Logger.t(null);
                }
                isSuccess = !TextUtils.isEmpty(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!isSuccess || TextUtils.isEmpty(result)) {
                // The second attempt rebuilds the URL from the same encoded parameters and has its
                // own ten-second limit, so a failing fetch can take about twenty seconds.
                url = UrlBuilder.buildUrl(encodedParams);
                AdHelper.debug("ads shuffle url = " + url);
                queryAdsTask = new FutureTask<>(new AdFetchCallable(session.context, url));
                new Thread(queryAdsTask).start();
                try {
                    result = queryAdsTask.get(10, TimeUnit.SECONDS);
                    AdHelper.debug("ads shuffle response = " + result);
                    isSuccess = !TextUtils.isEmpty(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long ctime = System.currentTimeMillis() - session.lastLoadTime;
            AdHelper.info("ads load ctime = " + (ctime / 1000D) + "s");
            // Only a non-empty result replaces the cache and restarts the three-hour window. After
            // a failure the older cached JSON stays.
            if (isSuccess && !TextUtils.isEmpty(result)) {
                Preferences.putString("key_ads_config", result);
                Preferences.putLong("key_ads_config_cache_time", System.currentTimeMillis());
            }

            // This runs after both success and failure, so AdCacheManager is asked to reload
            // either way.
            AdCacheManager.getInstance().reloadAdsConfig();
            AdGroup adsConfig = AdCacheManager.getInstance().getAdsConfig();
            if (adsConfig != null) {
                // The group name is recorded only when a config came back from AdCacheManager.
                Preferences.putString("key_ad_last_update_time_5", adsConfig.name);
            }
            // These keys are written even when both attempts failed. The install-days value comes
            // from TimeUtils.elapsed with a one-day unit.
            Preferences.putLong("key_ad_load_success_time_5", System.currentTimeMillis());
            Preferences.putLong("key_load_ads_install_time_5", AppHelper.getInstallTime(AppContext.getContext(), AppInfo.getPackageName()));
            Preferences.putLong("key_load_ads_install_days_5", TimeUtils.elapsed(AppHelper.getInstallTime(AppContext.getContext(), AppInfo.getPackageName()), DateUtils.DAY_IN_MILLIS));
            Preferences.putBoolean("key_load_ads_from_network_5", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tells a screen that asked for this reload that it has ended.
        EventBus.getDefault().post(new ForceLoadAdConfigFinished());
    }

}
