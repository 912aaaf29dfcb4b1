/*
 * Loads and shows the ad for the "vpn_conn" place, trying its order-1 units one at a time until
 * one loads. init picks the candidates, and loadCurrentSource starts a chain. Each provider
 * callback reports back through onLoadSuccess or onLoadFailed, and onLoadFailed moves to the next
 * unit. show then displays currentAd, or adopts a cached ad when nothing is ready. Load errors,
 * show failures and closes are sent to the listener, which is cast to ConnectFragment, unless
 * cancelled is set.
 */
package app.ads.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.cache.AdCacheManager;
import app.ads.model.Ad;
import app.ads.model.AdmobInterstitial;
import app.ads.model.AdmobNative;
import app.ads.model.MaxInterstitial;
import app.helper.AppHelper;
import app.vpn.connect.ui.ConnectFragment;
import ads.config.AdConfig;
import ads.config.AdUnit;
import ads.listener.AdEventListener;
import com.facebook.internal.s0.AdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConnAdPresenter {
    /**
     * Used as the context for loading the AppLovin interstitial and for showing whichever ad is
     * current.
     */
    public final Activity activity;
    /**
     * Units of the place whose order is 1, kept in config order; loadIndex walks through this
     * list.
     */
    public final List<AdUnit> candidates = new ArrayList<>();

    /**
     * Set true when init finds at least one candidate; initialized copies it.
     */
    public boolean hasCandidates;
    public boolean initialized;
    public AdConfig adConfig;
    /**
     * Position in candidates being tried; it is 0 until failures advance it, and onLoadFailed
     * raises it by one on each failure.
     */
    public int loadIndex;
    /**
     * When true, every notify method returns before touching the listener, so a late load or close
     * result has no effect on the screen.
     */
    public boolean cancelled;
    public boolean loading;
    public boolean loaded;

    public AdmobInterstitial interstitialAd;
    public AdmobNative navAd;
    public MaxInterstitial appLovinAd;
    /**
     * The last ad passed to onLoadSuccess, either freshly loaded or taken from the cache; show
     * always displays this one.
     */
    public Ad currentAd;

    /**
     * Must actually be a ConnectFragment, because each notify method casts it without a check and
     * the cast would throw otherwise.
     */
    public Callback listener;

    public ConnAdPresenter(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Looks up the place's config and candidates again; initialized tells whether any were found.
     */
    public void init() {
        // Cleared first so that calling init again does not add the same units twice.
        candidates.clear();
        adConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_conn");

        // Units are taken only when the config exists and its sortOrder is 1; otherwise candidates
        // stays empty.
        if (adConfig != null && adConfig.sortOrder == 1) {
            for (AdUnit unit : adConfig.units) {
                if (unit != null && unit.order == 1) {
                    candidates.add(unit);
                }
            }

            AppHelper.logDebug("ad presenter conn size = " + candidates.size() + " sources size = " + adConfig.units.size());
            if (!candidates.isEmpty()) hasCandidates = true;
        }
        initialized = hasCandidates;
    }

    /**
     * Starts loading the unit at loadIndex, chosen by its provider and slot pair. A throw during
     * setup is reported as -30, -40 or -50 for the three kinds, and an unknown pair as -10. Each
     * of these goes through onLoadFailed, which retries with the next unit.
     */
    public final void loadCurrentSource() {
        // Reached with an index past the end, onLoadFailed raises it further and then ends the
        // chain, so this cannot loop.
        if (loadIndex >= candidates.size()) {
            onLoadFailed(-20);
            return;
        }

        AdUnit unit = candidates.get(loadIndex);
        if (TextUtils.equals(unit.provider, "admob")
                && TextUtils.equals(unit.slot, "int")) {
            try {
                AppHelper.logDebug("ad presenter conn ad unit id = " + unit.getAdId());
                interstitialAd = new AdmobInterstitial(adConfig.type, unit);
                interstitialAd.placeIndex = loadIndex;
                interstitialAd.setStyle(adConfig.flags);
                interstitialAd.loadListener = new ConnInterstitialCallback(this);
                interstitialAd.load();
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-30);
            }
        } else if (TextUtils.equals(unit.provider, "admob")
                && TextUtils.equals(unit.slot, "adv_nav")) {
            try {
                AppHelper.logDebug("ad presenter conn ad unit id = " + unit.getAdId());
                navAd = new AdmobNative(adConfig.type, unit);
                navAd.placeIndex = loadIndex;
                navAd.setStyle(adConfig.flags);
                navAd.loadListener = new ConnNavCallback(this);
                navAd.load();
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-40);
            }
        } else if (TextUtils.equals(unit.provider, "applovin")
                && TextUtils.equals(unit.slot, "int")) {
            try {
                // Unlike the other kinds, this interstitial is reused on later attempts at the
                // same unit, so its placeIndex and listener keep their first values there.
                if (appLovinAd == null || appLovinAd.config != unit) {
                    appLovinAd = new MaxInterstitial(adConfig.type, unit);
                    appLovinAd.placeIndex = loadIndex;
                    appLovinAd.setStyle(adConfig.flags);
                    appLovinAd.loadListener = new ConnAppLovinCallback(this);
                }
                appLovinAd.load(activity);
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(-50);
            }
        } else {
            // Any other pair, such as "applovin" with "adv_nav", counts as unsupported and is
            // skipped.
            onLoadFailed(-10);
        }
    }

    /**
     * True if currentAd, which may be a cached ad adopted by show, or any of the three ad objects
     * is ready.
     */
    public final boolean hasReadyAd() {
        if (currentAd != null && currentAd.isAvailable()) return true;
        if (navAd != null && navAd.isAvailable()) return true;
        if (interstitialAd != null && interstitialAd.isAvailable()) return true;
        return appLovinAd != null && appLovinAd.isAvailable();
    }

    /**
     * Opens the connect report with false, meaning no ad was shown.
     */
    public final void notifyShowFailed() {
        AppHelper.logDebug("ad presenter conn on show failed callback");
        if (cancelled) return;
        if (listener != null) {
            ((ConnectFragment) listener).openConnectReport(false);
        }
    }

    public final void notifyLoadError() {
        AppHelper.logDebug("ad presenter conn on load error callback");
        if (cancelled) return;
        if (listener != null) {
            Objects.requireNonNull((ConnectFragment) listener);
        }
    }

    /**
     * With two candidates, a failure at index 0 moves to index 1 and loads that unit. A second
     * failure makes the index 2, which equals the size, so the chain stops with loaded false and
     * the listener is notified. Synchronous failures recurse through here, and asynchronous ones
     * re-enter through the provider callbacks.
     */
    public final void onLoadFailed(int errorCode) {
        AdHelper.warn("ad presenter conn adPlaceId = " + adConfig.type + " load failed，error code = " + errorCode + ", load next pos = " + loadIndex);
        loadIndex += 1;

        if (loadIndex < candidates.size()) {
            loadCurrentSource();
        } else {
            loading = false;
            loaded = false;
            notifyLoadError();
        }
    }

    /**
     * Marks the presenter loaded and makes ad the one show will display.
     */
    public final void onLoadSuccess(Ad ad) {
        AppHelper.logDebug("ad presenter conn load success");
        loading = false;
        loaded = true;
        currentAd = ad;

        // Only AdMob ads are put into the cache, so a cached AdMob ad adopted by show is handed to
        // cacheAd again.
        if (ad instanceof AdmobNative || ad instanceof AdmobInterstitial) {
            AdCacheManager.getInstance().cacheAd(ad);
        }
    }

    /**
     * Shows currentAd if something is ready, otherwise a usable cached ad. If neither exists, the
     * show failure path opens the report directly.
     */
    public void show() {
        if (!hasReadyAd()) {
            // The cache is consulted only when none of the presenter's own ads is ready.
            Ad cachedAd = AdCacheManager.getInstance().getCachedAd("vpn_conn");
            if (cachedAd != null && cachedAd.isAvailable()) {
                onLoadSuccess(cachedAd);
            }
        }

        if (loaded && hasReadyAd()) {
            // The listener is replaced on every show, so only the latest call's handlers receive
            // events.
            currentAd.interactionListener = new AdEventListener() {
                @Override
                public void onAdNotShown(int errorCode) {
                    AppHelper.logDebug("ad presenter conn on ad not show error code = " + errorCode);
                    notifyShowFailed();
                }

                @Override
                public void onAdShown() {
                    AppHelper.logDebug("ad presenter conn on ad show");
                }

                @Override
                public void onAdClicked() {
                    AppHelper.logDebug("ad presenter conn on ad clicked");
                }

                @Override
                public void onAdClosed() {
                    AppHelper.logDebug("ad presenter conn on ad closed");
                    notifyCloseCallback();
                }
            };
            currentAd.show(activity);
        } else {
            AppHelper.logDebug("ad presenter conn ad not load success or have available cache ad");
            notifyShowFailed();
        }
    }

    /**
     * The report opens with true only while the fragment is resumed; a close that arrives while it
     * is paused is logged and dropped.
     */
    private void notifyCloseCallback() {
        AppHelper.logDebug("ad presenter conn on closed callback");
        if (cancelled) return;
        if (listener != null) {
            ConnectFragment fragment = (ConnectFragment) listener;
            AppHelper.logDebug("ad presenter conn recv close callback resumed = " + fragment.resumed);
            if (fragment.resumed) {
                fragment.openConnectReport(true);
            }
        }
    }

    /**
     * The presenter never calls onAdClosed; the listener is cast to ConnectFragment and its
     * methods are called instead.
     */
    public interface Callback {
        void onAdClosed();
    }
}
