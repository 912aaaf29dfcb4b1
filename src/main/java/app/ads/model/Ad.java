/*
 * Base for one ad instance: it keeps the place id, unit config, load flags and timestamps, and
 * turns SDK lifecycle events into analytics events and listener calls. Subclasses wrap one SDK and
 * implement isAvailable, show and destroy. While loading they call onRequest, then onLoaded or
 * onLoadFailed; while showing they call onImpression, onClick, onClose or onShowFailed. Every
 * analytics event and the persisted show counter are keyed by getKey. For admob interstitials,
 * onImpression and onClose set and clear the showing flag and last-shown fields in the shared
 * AdCacheManager.
 */
package app.ads.model;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.internal.s0.AdHelper;

import ads.config.AdUnit;
import ads.listener.AdEventListener;
import ads.listener.AdResultCallback;
import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.analytics.Analytics;
import app.common.util.TimeUtils;
import app.helper.AppHelper;

public abstract class Ad {
    /**
     * ad place id
     */
    public String placeId;
    /**
     * When null, getKey drops placeIndex, and the click, show and interstitial bookkeeping below
     * are skipped.
     */
    public AdUnit config;
    /**
     * Set in opposite pairs by onLoaded and onLoadFailed; both stay false until a result arrives.
     */
    public boolean loaded;
    public boolean failed;
    public long createTime = System.currentTimeMillis();
    /**
     * Set only by onLoaded; subclasses count their 58-minute freshness from it, and 0 means never
     * loaded.
     */
    public long loadTime;
    public long requestTime;
    /**
     * Stamped by both onLoaded and onLoadFailed, so together with requestTime it spans one load
     * attempt.
     */
    public long resultTime;
    public int placeIndex;
    public int style;

    public AdResultCallback loadListener;
    public AdEventListener interactionListener;

    public Ad() {
    }

    public Ad(String placeId, AdUnit adUnit) {
        this.placeId = placeId;
        this.config = adUnit;
    }

    /**
     * Example: placeId "home" with placeIndex 2 gives "home_2"; with a null config it gives
     * "home".
     */
    public final String getKey() {
        if (config != null) {
            try {
                return placeId + "_" + placeIndex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeId;
    }

    public abstract void destroy();

    public abstract boolean isAvailable();

    public abstract boolean show(Activity activity);

    public void onClick() {
        Analytics.logEvent("AdsClick_" + getKey());
        if (config != null) {
            AppHelper.reportAdClick(placeId, config.getAdId(), config.layout);
        }
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    public void onClose() {
        Analytics.logEvent("AdsClose_" + getKey());
        // Undoes the interstitial state that onImpression sets, and only for admob units in the
        // "int" slot.
        if (config != null && TextUtils.equals(config.provider, "admob") && TextUtils.equals(config.slot, "int")) {
            AdCacheManager.getInstance().interstitialShowing = false;
            AdCacheManager.getInstance().lastPlaceId = null;
            AdCacheManager.getInstance().lastShownInfo = null;
        }
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
    }

    public void onImpression() {
        String key = getKey();
        String itemKey = "ad_place_" + key;
        // The count is stored before any listener runs, so a later setStyle call sees this
        // impression; a stored 4 becomes 5.
        int showCount = Preferences.getIntWithDefault(itemKey, 0);
        showCount++;
        Preferences.putInt(itemKey, showCount);

        Analytics.logEvent("AdsImpression_" + getKey());
        if (config != null) {
            AppHelper.reportAdShow(placeId, config.getAdId(), config.layout);
        }
        if (config != null && TextUtils.equals(config.provider, "admob") && TextUtils.equals(config.slot, "int")) {
            AdCacheManager.getInstance().interstitialShowing = true;
            AdCacheManager.getInstance().lastPlaceId = placeId;
            AdCacheManager.getInstance().lastShownInfo = config;
        }
        if (interactionListener != null) {
            interactionListener.onAdShown();
        }
    }

    public void onLoadFailed(int errorCode) {
        loaded = false;
        failed = true;
        resultTime = System.currentTimeMillis();
        // The stage number differs per hook: 0 in onRequest, 1 in onLoaded, 2 here.
        AdHelper.showDebugToast(this, 2, String.valueOf(errorCode));
        Analytics.logError(getKey(), errorCode);
        if (loadListener != null) {
            loadListener.onAdError(errorCode);
        }
    }

    public void onRequest() {
        requestTime = System.currentTimeMillis();
        AdHelper.showDebugToast(this, 0, null);
        Analytics.logEvent("AdsRequest_" + getKey());
        if (loadListener != null) {
            loadListener.onLoadStarted();
        }
    }

    public void onLoaded() {
        loaded = true;
        failed = false;
        resultTime = loadTime = System.currentTimeMillis();
        AdHelper.showDebugToast(this, 1, null);
        Analytics.logEvent("AdsRequestSuccess_" + getKey());
        if (loadListener != null) {
            loadListener.onAdResolved(this);
        }
    }

    /**
     * Only forwards the code; unlike the other hooks it logs nothing and changes no state.
     */
    public void onShowFailed(int errorCode) {
        if (interactionListener != null) {
            interactionListener.onAdNotShown(errorCode);
        }
    }

    /**
     * Style 4 picks from the show count that onImpression stores under "ad_place_" + getKey(). A
     * count of 0 gives 1, 4
     * gives 2 and 5 gives 3. Any other style is kept as given.
     */
    public void setStyle(int style) {
        // Style 4 cycles through 1 -> 2 -> 3 by the place's show count
        if (style == 4) {
            String key = "ad_place_" + getKey();
            final int showCount = Preferences.getIntWithDefault(key, 0);
            int remainder = showCount % 3;
            int[] sequence = new int[]{1, 2, 3};
            int finalStyle = sequence[remainder];
            AdHelper.debug("adPlaceId = " + placeId + " showCount = " + showCount + " index = " + remainder + " finalStyle = " + finalStyle);
            this.style = finalStyle;
        } else {
            this.style = style;
        }
    }

    @Override
    public String toString() {
        // Shows the cache age with an "s" suffix, or -1 when loadTime is still 0.
        return "Ad{" +
                "\n\tid='" + placeId + '\'' +
                "\n\tcache=" + (loadTime > 0 ? TimeUtils.elapsed(System.currentTimeMillis(), loadTime, 1000) : -1L) + "s" +
                "\n\tad place id = " + config.getAdId() +
                "\n\tcache time=" + TimeUtils.format(loadTime) +
                "\n\tcreate time=" + TimeUtils.format(createTime) +
                "\n" +
                '}';
    }
}
