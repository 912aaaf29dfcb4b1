/*
 * Initializes the application in a set order: analytics first, in every process, then, in the main
 * process only, the saved locale, the VPN connect agent, AdMob, the app-open ad manager, the
 * bundled server and ads configuration, and AppLovin. Two one-shot preference flags make the
 * config steps run only on the first launch after install. The debug and test-ad flags are forced
 * off on every start. Other code reads the stored values through Preferences, so their keys must
 * stay unchanged.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.app;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.ads.cache.AdCacheManager;
import app.helper.AppHelper;
import app.common.Preferences;
import app.common.util.AppContext;
import app.common.analytics.Analytics;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.config.parse.ConfigParser;
import app.vpn.model.ServerListResponse;
import app.ads.lifecycle.AdMobInitListener;
import app.ads.lifecycle.AppLovinInitListener;
import app.ads.lifecycle.BaseApplication;

import d.f.a.e_2;
import d.f.a.f_2;
import d.f.b.a;
import d.f.b.b5;
import d.f.b.g0;
import d.f.b.j7;
import d.f.b.l1;
import d.f.b.s0;
import d.f.b.s2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class App extends BaseApplication {
    /**
     * Created only in the main process, so it stays null in any other process of the app.
     */
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Flurry analytics setup
        ArrayList<e_2> modules = new ArrayList<>();
        int sourceCode = f_2.a;
        if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY"))
            throw new IllegalArgumentException("API key not specified");
        g0.a = getApplicationContext();
        s0.a().c = "YOUR_FLURRY_API_KEY";
        a agent = a.j();
        // When this flag is already set, only a log line is written; otherwise the block below
        // runs and sets the flag at its end, so its tasks are queued once per process.
        if (a.i.get()) {
            l1.b(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized");
        } else {
            l1.b(2, "FlurryAgentImpl", "Initializing Flurry SDK");
            if (a.i.get()) {
                l1.b(2, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized");
            } else {
                agent.k = modules;
            }
            s2.a();
            a.b setupTask = new a.b(agent, this, modules);
            agent.d(setupTask);
            b5 configuration;
            synchronized (b5.class) {
                if (b5.a == null) {
                    b5.a = new b5();
                }
                configuration = b5.a;
            }
            j7 sessionManager = j7.a();
            if (sessionManager != null) {
                sessionManager.b.i(configuration.h);
                sessionManager.c.i(configuration.i);
                sessionManager.d.i(configuration.f);
                sessionManager.e.i(configuration.g);
                sessionManager.f.i(configuration.l);
                sessionManager.g.i(configuration.d);
                sessionManager.h.i(configuration.e);
                sessionManager.i.i(configuration.k);
                sessionManager.j.i(configuration.b);
                sessionManager.k.i(configuration.j);
                sessionManager.l.i(configuration.c);
                sessionManager.m.i(configuration.m);
                sessionManager.o.i(configuration.n);
                sessionManager.p.i(configuration.o);
                sessionManager.q.i(configuration.p);
            }

            s0 agentConfig = s0.a();
            if (TextUtils.isEmpty(agentConfig.b))
                agentConfig.b = agentConfig.c;
            j7.a().g.k = true;
            l1.a = true;
            l1.b = 2;
            a.g sessionTask = new a.g(agent, 10000L, null);
            agent.d(sessionTask);
            a.f crashTask = new a.f(agent, true, false);
            agent.d(crashTask);
            a.c startTask = new a.c(agent, sourceCode, this);
            agent.d(startTask);
            a.e optionTask = new a.e(agent, false);
            agent.d(optionTask);
            a.i.set(true);
        }

        // The process name is compared with the package name, so any secondary process of the app,
        // which runs under a different name, gets only the analytics setup above and skips
        // everything below.
        boolean mainProcess = AppContext.getContext().getPackageName().equals(AppHelper.getCurrentProcessName());
        AppHelper.logDebug("mainProcess = " + mainProcess + " currentProcessName = " + AppHelper.getCurrentProcessName());

        if (mainProcess) {
            // The device language is saved only when no language code is stored yet, so a stored
            // choice is not overwritten on restart.
            String languageCode = Preferences.getString("key_locale_language_code");
            if (TextUtils.isEmpty(languageCode)) {
                String language = Locale.getDefault().getLanguage();
                Preferences.putString("key_locale_language_code", language);
            }

            // The shared connect agent is created once; an existing instance is kept.
            if (ConnectAgent.instance == null) {
                ConnectAgent.instance = new ConnectAgent(this);
            }

            MobileAds.initialize(this, AdMobInitListener.INSTANCE);

            // AdMob serves test ads to requests from the listed device IDs.
            List<String> testDeviceIds = Collections.singletonList("TEST_DEVICE_ID_PLACEHOLDER");
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);

            // The manager registers for activity and process lifecycle callbacks in its
            // constructor, so creating it here starts its tracking.
            appOpenManager = new AppOpenManager(this);

            // Video ads start muted or not according to the stored preference.
            MobileAds.setAppMuted(Preferences.isVideoAdsMuted());

            // On the first start the bundled server config is stored and applied
            ServerManager serverManager = ServerManager.getInstance();
            // The flag defaults to true, so on a fresh install the bundled config is loaded,
            // stored, marked as local with the current time, and parsed. The flag is then cleared
            // so later launches skip this block.
            if (Preferences.getBooleanWithDefault("pref_config_first_init_key_6", true)) {
                String localConfig = serverManager.loadBuiltinConfig();
                Preferences.putString("lllllllll1", localConfig);
                Preferences.putBoolean("pref_config_first_init_key_6", false);
                Preferences.putString("load_source", "data_load_from_local");
                Preferences.putLong("load_time", System.currentTimeMillis());
                ServerListResponse response = ConfigParser.parseConfig(localConfig);
                List<String> connectedAds = response.notices;
                // The notice list from the config becomes the connected-ads list only if none is
                // stored yet, so an existing list is kept.
                if (TextUtils.isEmpty(Preferences.getString("pref_connected_ads_list"))) {
                    Preferences.putString("pref_connected_ads_list", AppHelper.listToJsonArray(connectedAds));
                }
                // The minimum version and the ad location value from the parsed config are copied
                // into preferences for later reads.
                Preferences.putInt("key_min_version", response.minVersion);
                Preferences.putInt("pref_key_ad_location", response.setLocation);
            }

            AdCacheManager cacheManager = AdCacheManager.getInstance();
            cacheManager.adTheme = 1;
            cacheManager.adBlockColor = ContextCompat.getColor(this, R.color.ads_block_color);

            // Runs once, like the block above. The flag is cleared even when reading or storing
            // the ads config throws, so a failure is not retried on the next launch.
            if (Preferences.getBooleanWithDefault("key_first_init_5", true)) {
                com.facebook.internal.s0.AdHelper.debug("first run, init ads config");
                try {
                    String json = AppHelper.getInterConfig();
                    com.facebook.internal.s0.AdHelper.debug("assets first a json = " + json);
                    Preferences.putString("key_ads_config", json);
                    Preferences.putLong("key_ads_config_cache_time", -1);
                    cacheManager.saveInstallInfo("local_ads_config");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Preferences.putBoolean("key_first_init_5", false);
            }

            // These debug and test-ad switches are reset to false on every main-process start,
            // whatever was stored before.
            Preferences.instance.putBoolean("key_show_debug_toast_5", false);
            Preferences.putBoolean("key_show_debug_log_5", false);

            Preferences.putBoolean("key_load_test_ads", false);

            Analytics.enabled = true;

            // The mediation provider is set on the AppLovin instance before its initialization
            // starts.
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(AppLovinInitListener.INSTANCE);
        }
    }
}
