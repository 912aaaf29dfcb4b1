/*
 * Runs the startup work tied to the splash activity's lifecycle. On create, it stores and reports
 * the install version code, reloads the ad config, creates the shared AdSession if needed and
 * starts a config loader on it. When the VPN is not connected, it also fires two IP lookups, if an
 * ISP is cached, and loads the server list. Each resume preloads VPN ads once the agreement flag
 * is set, and each start turns on server auto-select; the remaining events only log.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.splash;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import app.ads.cache.AdCacheManager;
import ads.loader.AdConfigLoader;
import ads.loader.AdSession;
import app.helper.AppHelper;
import app.common.Preferences;
import app.query.RequestQueueHolder;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.server.ApiErrorHandler;
import app.vpn.server.ApiResponseHandler;
import app.vpn.server.IpInfoErrorHandler;
import app.vpn.server.IpInfoResponseHandler;
import app.vpn.server.ServerListManager;

public class SplashLifecycleObserver implements LifecycleObserver {
    /**
     * Only the application context is kept, so the observer does not hold the activity itself.
     */
    public final Context appContext;

    public SplashLifecycleObserver(final Context context) {
        super();
        this.appContext = context.getApplicationContext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        AppHelper.logDebug("splash activity on created");
        // makes sure the server manager singleton exists
        ServerManager.getInstance();
        try {
            // A stored 0 means no install version is recorded yet. On a first open it becomes the
            // current version code; otherwise it becomes one less, for example 41 for version 42.
            // It is then saved, so later launches reuse it.
            int installVersion = Preferences.getIntWithDefault("pref_ins_ver_key", 0);
            if (installVersion == 0) {
                final boolean firstOpen = Preferences.getBooleanWithDefault("key_guide_first_open", true);
                final int versionCode = AppInfo.getVersionCode();
                installVersion = !firstOpen ? versionCode - 1 : versionCode;
                Preferences.putInt("pref_ins_ver_key", installVersion);
            }
            AppHelper.logDebug("userInsVer = " + installVersion);
            final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.getContext());
            final String installVersionText = String.valueOf(installVersion);
            analytics.setUserProperty("ins_ver", installVersionText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheManager.getInstance().reloadAdsConfig();
        // Double-checked creation under the class lock, so concurrent callers end up sharing one
        // AdSession.
        if (AdSession.instance == null) {
            synchronized (AdSession.class) {
                if (AdSession.instance == null) {
                    AdSession.instance = new AdSession();
                }
            }
        }
        final AdSession loader = AdSession.instance;
        // The context is set before the loader starts, so the loader's session has a context when
        // it runs.
        loader.context = this.appContext;
        new AdConfigLoader(loader).start();
        if (!ConnectAgent.isConnected()) {
            // IP lookups run only when an ISP is already cached; each request goes to its own
            // queue from createQueue, with its own response and error handlers.
            if (!TextUtils.isEmpty(Preferences.getCachedIsp())) {
                final Context context = this.appContext;
                AppHelper.logDebug("start load IpInfo...");
                final StringRequest ipInfoRequest = new StringRequest(Request.Method.GET, "https://ipinfo.io/json", IpInfoResponseHandler.instance, IpInfoErrorHandler.instance);
                RequestQueueHolder.getInstance(context).createQueue().add(ipInfoRequest);
                final StringRequest ipApiRequest = new StringRequest(Request.Method.GET, "http://ip-api.com/json", ApiResponseHandler.instance, ApiErrorHandler.instance);
                RequestQueueHolder.getInstance(context).createQueue().add(ipApiRequest);
            }
            // The server list loads whenever the VPN is not connected, whether or not the IP
            // lookups were made.
            ServerListManager.getInstance().loadServers(this.appContext, false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppHelper.logDebug("splash activity on destroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPaused() {
        AppHelper.logDebug("splash activity on paused");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumed() {
        AppHelper.logDebug("splash activity on resumed");
        // Ads are preloaded only after the agreement flag is set, and again on every later resume.
        if (Preferences.isFlagSet()) {
            AdCacheManager.getInstance().preloadVpnAds();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStarted() {
        AppHelper.logDebug("splash activity on started");
        // Set on every start of the splash, not only the first.
        ServerManager.getInstance().autoSelect = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        AppHelper.logDebug("splash activity on stop");
    }
}
