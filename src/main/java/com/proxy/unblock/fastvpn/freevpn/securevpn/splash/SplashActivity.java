/*
 * Runs the splash screen. While the agreement flag is unset, it shows a start button and text read
 * from an asset. Once the flag is set, each qualifying resume posts a timeout task and either
 * shows the cached app-open ad or loads one; when the open ad cannot be shown, it falls back to
 * the presenter's own ad load. Load success and failure events for the vpn_qidong place go to
 * proceedToMain. That method opens an update dialog, shows the button again, or posts a task after
 * a delay. launchMain starts MainActivity and finishes the splash. onDestroy releases the EventBus
 * registration, the handler's pending tasks, the presenter's ads and the open manager's listener.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.App;
import com.proxy.unblock.fastvpn.freevpn.securevpn.app.AppOpenManager;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsFailedEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.LoadAdsSuccessEvent;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.base.BaseStateActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.ads.cache.AdCacheManager;
import app.ads.callback.AdShowCallback;
import ads.config.AdConfig;
import app.ads.model.AdmobNative;
import app.ads.model.MaxInterstitial;
import ads.listener.AdExtra;
import app.helper.AppHelper;
import app.common.ActivityNavigator;
import app.common.Preferences;
import app.common.dialog.VersionUpdateDialog;
import app.common.util.AppInfo;
import app.databinding.ConnectLayoutBinding;
import app.ads.lifecycle.AppOpenAdCallback;
import app.ads.presenter.SplashAdPresenter;
import app.splash.SplashLoadListener;
import app.splash.SplashProceedTask;
import app.splash.SplashCloseClickListener;
import app.splash.SplashStartClickListener;
import app.splash.SplashTimeoutTask;
import app.vpn.event.VpnStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseStateActivity implements SplashAdPresenter.Callback {
    public static final int INITIAL_VALUE = 0;
    /**
     * Created with the activity, so it posts to the main thread; it carries the timeout and
     * proceed tasks and is emptied in onDestroy.
     */
    public final Handler handler = new Handler();
    public SplashAdPresenter presenter;
    /**
     * Once true, onResume no longer starts a new ad-and-timeout round when the screen becomes
     * visible again.
     */
    public boolean resumedFromAdClosed;
    public ConnectLayoutBinding binding;

    public final void launchMain(final String startFrom) {
        final Intent intent = new Intent(this, MainActivity.class);
        // The start tag is passed on under key_start_from; finish removes the splash, so going
        // back from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("key_start_from", startFrom);
        this.startActivity(intent);
        this.finish();
    }

    public final void showOpenAd() {
        final AppOpenManager openManager = App.appOpenManager;
        // Used both for a failed show and for an open ad that cannot be shown at all; either way,
        // control passes to the presenter's own ad load.
        final AdShowCallback listener = new AdShowCallback() {
            @Override
            public void onFinished() {
                AppHelper.logDebug("open ad show failed");
                SplashActivity.this.presenter.load();
            }
        };
        // Shows the ad only if no open ad is already on screen and the cache is valid; otherwise
        // it goes straight to the presenter load.
        if (!AppOpenManager.isShowingAd && openManager.isCacheValid()) {
            com.facebook.internal.s0.AdHelper.debug("open ad will show ad.");
            // The content callback wraps an OpenAdListener around the fallback, so a failed show
            // still reaches presenter.load.
            final AppOpenAdCallback contentCallback = new AppOpenAdCallback(openManager, new OpenAdListener(this, listener));
            openManager.appOpenAd.setFullScreenContentCallback(contentCallback);
            // The ad is shown on the manager's currentActivity, which is not taken from this
            // splash instance.
            openManager.appOpenAd.show(openManager.currentActivity);
        } else {
            listener.onFinished();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.hasSavedState = false;
        super.onCreate(savedInstanceState);
        this.getLifecycle().addObserver(new SplashLifecycleObserver(this));
        final View inflate = this.getLayoutInflater().inflate(R.layout.connect_layout, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.action;
        final Button action = (Button)inflate.findViewById(R.id.action);
        if (action != null) {
            missingId = R.id.splash_close;
            final ImageView splashClose = (ImageView)inflate.findViewById(R.id.splash_close);
            if (splashClose != null) {
                missingId = R.id.fl_splash_container;
                final FrameLayout splashContainer = (FrameLayout)inflate.findViewById(R.id.fl_splash_container);
                if (splashContainer != null) {
                    missingId = R.id.layout_btn;
                    final RelativeLayout buttonLayout = (RelativeLayout)inflate.findViewById(R.id.layout_btn);
                    if (buttonLayout != null) {
                        missingId = R.id.progress_bar;
                        final ProgressBar progressBar = (ProgressBar)inflate.findViewById(R.id.progress_bar);
                        if (progressBar != null) {
                            missingId = R.id.status_sx;
                            final TextView statusText = (TextView)inflate.findViewById(R.id.status_sx);
                            if (statusText != null) {
                                missingId = R.id.tipsLB;
                                final TextView tipsText = (TextView)inflate.findViewById(R.id.tipsLB);
                                if (tipsText != null) {
                                    final ConstraintLayout root = (ConstraintLayout)inflate;
                                    this.binding = new ConnectLayoutBinding(root, action, splashClose, splashContainer, buttonLayout, progressBar, statusText, tipsText);
                                    this.setContentView(root);
                                    // Registration comes after every view check passes, so the
                                    // @Subscribe handlers only run on a fully bound screen.
                                    EventBus.getDefault().register(this);
                                    this.binding.splashClose.setOnClickListener(new SplashCloseClickListener(this));
                                    this.binding.action.setOnClickListener(new SplashStartClickListener(this));
                                    // Until the flag is set, the status text shows the contents of
                                    // the asset named p.
                                    if (!Preferences.isFlagSet()) {
                                        final String terms = AppHelper.readAssetText("p");
                                        this.binding.statusSx.setText(terms);
                                    }
                                    (this.presenter = new SplashAdPresenter(this)).listener = this;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending timeout and proceed tasks, so none runs after the splash is gone.
        this.handler.removeCallbacksAndMessages(null);
        final SplashAdPresenter presenter = this.presenter;
        // Marks the presenter cancelled, removes this activity as its listener, and destroys
        // whichever ads it holds.
        presenter.cancelled = true;
        presenter.listener = null;
        final AdmobNative navAd = presenter.navAd;
        if (navAd != null) {
            navAd.destroy();
        }
        final MaxInterstitial appLovinAd = presenter.appLovinAd;
        if (appLovinAd != null) {
            appLovinAd.destroy();
        }
        // Also detaches the app-wide open-ad manager from this screen.
        App.appOpenManager.listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoadAdsSuccessEvent loadAdsSuccessEvent) {
        // Events for other ad places are ignored, and an inactive splash does not proceed;
        // otherwise it moves on after 500 ms.
        if (TextUtils.equals(loadAdsSuccessEvent.getAdPlaceId(), "vpn_qidong")) {
            AppHelper.logDebug("splash on start ad load success");
            AppHelper.logDebug("ad presenter end of loading...");
            if (this.isActive) {
                this.proceedToMain(500L);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean flagSet = Preferences.isFlagSet();
        AppHelper.logDebug("ad presenter resumedFromAdClosedOrFailedCallback = " + this.resumedFromAdClosed + " isShowSelf Ad = " + this.presenter.loading + " agree = " + flagSet);
        // Skipped after an ad close or while the presenter is loading, so a resume caused by an ad
        // does not start a second timeout and ad round.
        if (!this.resumedFromAdClosed && !this.presenter.loading) {
            if (flagSet) {
                this.binding.layoutBtn.setVisibility(View.GONE);
                this.binding.flSplashContainer.setVisibility(View.VISIBLE);
                final AdConfig placeConfig = AdCacheManager.getInstance().findPlaceConfig("vpn_qidong");
                int timeoutSeconds;
                // Uses the place's configured timeout. For example, 8 seconds gives 8000 ms;
                // without a config it falls back to 10 seconds, or 10000 ms.
                if (placeConfig != null) {
                    timeoutSeconds = placeConfig.timeoutSeconds;
                }
                else {
                    timeoutSeconds = 10;
                }
                // Multiplying by 1000L makes the product a long, so large second counts cannot
                // overflow int.
                final long timeoutMillis = timeoutSeconds * 1000L;
                if (this.isActive) {
                    this.handler.postDelayed(new SplashTimeoutTask(this), timeoutMillis);
                }
                // A valid cached ad is shown at once; otherwise the load listener is handed this
                // activity for when the ad arrives.
                if (App.appOpenManager.isCacheValid()) {
                    this.showOpenAd();
                }
                else {
                    App.appOpenManager.loadAd(new SplashLoadListener(this));
                }
            }
            else {
                this.binding.layoutBtn.setVisibility(View.VISIBLE);
                this.binding.flSplashContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void proceedToMain(final long delayMillis) {
        AppHelper.logDebug("ad presenter go main ac");
        // A stored minimum of -1 skips the check. Otherwise an installed version code below it,
        // such as 41 against a minimum of 42, opens the update dialog instead of moving on.
        final int int1 = Preferences.getInt("key_min_version");
        if (((int1 == -1 || AppInfo.getVersionCode() >= int1) ? 0 : 1) != 0) {
            final Dialog updateDialog = this.updateDialog;
            // Only one update dialog is kept open; repeated calls while it is showing do nothing.
            if (updateDialog == null || !updateDialog.isShowing()) {
                final VersionUpdateDialog updateDialog2 = new VersionUpdateDialog(this);
                updateDialog2.show();
                this.updateDialog = updateDialog2;
                updateDialog2.listener = new ActivityNavigator(this);
            }
        }
        else if (!Preferences.isFlagSet()) {
            this.binding.layoutBtn.setVisibility(View.VISIBLE);
            this.binding.flSplashContainer.setVisibility(View.GONE);
        }
        else if (this.isActive) {
            // Posted only while active; onDestroy removes it if the splash ends first.
            this.handler.postDelayed(new SplashProceedTask(this), delayMillis);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoadAdsFailedEvent loadAdsFailedEvent) {
        if (TextUtils.equals(loadAdsFailedEvent.getAdPlaceId(), "vpn_qidong")) {
            AppHelper.logDebug("splash on start ad load failed");
            AppHelper.logDebug("ad presenter end of loading...");
            if (this.isActive) {
                this.proceedToMain(500L);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VpnStateEvent vpnStateEvent) {
        // Only logs the connected state; it does not affect the splash flow.
        AppHelper.logDebug("ping finished event = " + vpnStateEvent.isConnected());
    }

    /**
     * Ends the splash after the open ad is closed, as the splash ad's close does.
     */
    public void handleStartFromAdsClose(String keyStartFrom) {
        // Set before launching, so a later onResume of this instance does not begin another ad
        // round.
        resumedFromAdClosed = true;
        launchMain(keyStartFrom);
    }

    /**
     * The open ad has loaded while the splash waits: it is shown now.
     */
    public void onOpenAdLoaded() {
        // Shows the ad only while the splash is active; a load that finishes after that is not
        // shown here.
        if (isActive) {
            showOpenAd();
        }
    }

    /**
     * Hands the open ad's end to this splash: a dismissed ad ends it, a failed show goes on as
     * callback says.
     */
    public static class OpenAdListener implements AdExtra {
        public final SplashActivity activity;
        public final AdShowCallback callback;

        public OpenAdListener(SplashActivity activity, AdShowCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Runs the fallback callback, which logs the failure and starts the presenter's ad load.
         */
        public void onFailed() {
            callback.onFinished();
        }
    }
}
