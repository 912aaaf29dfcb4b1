package com.proxy.unblock.fastvpn.freevpn.securevpn.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.FragmentManager;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.base.BaseStateActivity;
import app.common.Preferences;
import app.traffic.TrafficMonitor;
import app.traffic.TrafficSample;
import app.ads.cache.AdCacheManager;
import app.helper.AppHelper;
import app.databinding.HomeLayoutBinding;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.DialogDismissListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.LinesClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.LocationClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.NoOpAdListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.SettingsClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.home.ShareClickListener;
import app.vpn.connect.ui.ConnectFragment;
import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.view.CurrentLineView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateDialog;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.vpn.event.VpnStateEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.FragmentTransaction;

/**
 * Home screen. It hosts ConnectFragment, the header buttons, the current-server row, a native ad
 * and the traffic speed readout. It also receives TrafficMonitor updates and VPN state events.
 */
public class MainActivity extends BaseStateActivity implements ConnectFragment.ConnectFragmentListener, TrafficMonitor.TrafficListener {
    public HomeLayoutBinding binding;
    public final Handler handler = new Handler();

    public ConnectFragment fragment;
    public RateDialog rateDialog;

    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place when
        // BaseStateActivity's onCreate runs.
        isHomeScreen = true;
        fitSystemWindows = false;

        super.onCreate(savedInstanceState);

        // Same pattern as the other screens: each required view is checked in order. The first
        // missing one ends in a NullPointerException naming its id, so the binding exists only
        // when all of them are present.
        View inflate = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        int containerId = R.id.btnSettings;
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) inflate.findViewById(R.id.btnSettings);
        if (appCompatImageButton != null) {
            AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) inflate.findViewById(R.id.btnLocation);
            if (appCompatImageButton2 != null) {
                AppCompatImageButton appCompatImageButton3 = (AppCompatImageButton) inflate.findViewById(R.id.btnShare);
                if (appCompatImageButton3 != null) {
                    AppCompatImageButton appCompatImageButton4 = (AppCompatImageButton) inflate.findViewById(R.id.btnLines);
                    if (appCompatImageButton4 != null) {
                        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.fragment_container);
                        if (frameLayout != null) {
                            CurrentLineView currentLineView = (CurrentLineView) inflate.findViewById(R.id.currentServer);
                            if (currentLineView != null) {
                                NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.adContainer);
                                if (nativeAdView != null) {
                                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.header_tab);
                                    if (relativeLayout != null) {
                                        // The inflated root is cast without a check and passed
                                        // into the binding twice.
                                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                        NestedScrollView nestedScrollView = (NestedScrollView) inflate.findViewById(R.id.scrollView);
                                        if (nestedScrollView != null) {
                                            View splitLineView = inflate.findViewById(R.id.splitLine);
                                            if (splitLineView != null) {
                                                RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.title);
                                                if (relativeLayout2 != null) {
                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.txtDownloadSpeed);
                                                    if (appCompatTextView != null) {
                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(R.id.txtDownloadSpeedUnit);
                                                        if (appCompatTextView2 != null) {
                                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(R.id.txtConnectionStatus);
                                                            if (appCompatTextView3 != null) {
                                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) inflate.findViewById(R.id.txt_disclaimer);
                                                                if (appCompatTextView4 != null) {
                                                                    this.binding = new HomeLayoutBinding(constraintLayout, appCompatImageButton, appCompatImageButton2, appCompatImageButton3, appCompatImageButton4, frameLayout, currentLineView, nativeAdView, relativeLayout, constraintLayout, nestedScrollView, splitLineView, relativeLayout2, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                                                                    setContentView(constraintLayout);

                                                                    // Top padding equal to the status bar height keeps
                                                                    // the header below the status bar, since
                                                                    // fitSystemWindows is false here.
                                                                    binding.headerLayout.setPadding(0, AppHelper.getStatusBarHeight(), 0, 0);
                                                                    // Paired with EventBus.getDefault().unregister(this) in onDestroy, which
                                                                    // receives the same activity.
                                                                    EventBus.getDefault().register(this);

                                                                    // The fragment is kept in a field so
                                                                    // onActivityResult can forward results to it.
                                                                    this.fragment = new ConnectFragment();
                                                                    FragmentManager newFragmentManager = getSupportFragmentManager();
                                                                    FragmentTransaction transaction = newFragmentManager.beginTransaction();
                                                                    transaction.replace(R.id.fragment_container, fragment);

                                                                    transaction.commitAllowingStateLoss();

                                                                    this.binding.settingsButton.setOnClickListener(new SettingsClickListener(this));
                                                                    this.binding.locationButton.setOnClickListener(new LocationClickListener(this));
                                                                    this.binding.shareButton.setOnClickListener(new ShareClickListener(this));
                                                                    this.binding.currentLine.setOnClickListener(new LinesClickListener(this));
                                                                    this.binding.adView.setOnAdsCallback(NoOpAdListener.INSTANCE);
                                                                    // Registration here is undone in onDestroy. Until
                                                                    // then, the monitor's listener list holds a
                                                                    // reference to this activity.
                                                                    TrafficMonitor.getInstance().listeners.add(this);
                                                                    return;
                                                                }
                                                                containerId = R.id.txt_disclaimer;
                                                            } else {
                                                                containerId = R.id.txtConnectionStatus;
                                                            }
                                                        } else {
                                                            containerId = R.id.txtDownloadSpeedUnit;
                                                        }
                                                    } else {
                                                        containerId = R.id.txtDownloadSpeed;
                                                    }
                                                } else {
                                                    containerId = R.id.title;
                                                }
                                            } else {
                                                containerId = R.id.splitLine;
                                            }
                                        } else {
                                            containerId = R.id.scrollView;
                                        }
                                    } else {
                                        containerId = R.id.header_tab;
                                    }
                                } else {
                                    containerId = R.id.adContainer;
                                }
                            } else {
                                containerId = R.id.currentServer;
                            }
                        } else {
                            containerId = R.id.fragment_container;
                        }
                    } else {
                        containerId = R.id.btnLines;
                    }
                } else {
                    containerId = R.id.btnShare;
                }
            } else {
                containerId = R.id.btnLocation;
            }
        } else {
            containerId = R.id.btnSettings;
        }
        String resourceName = inflate.getResources().getResourceName(containerId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppHelper.logObject(MainActivity.class.getSimpleName() + " onDestroy...");
        TrafficMonitor.getInstance().listeners.remove(this);

        // A null token matches everything, so every pending callback and message posted to this
        // handler is dropped.
        this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        // When connectingVpn is set, destroying the home screen clears it and stops the VPN service.
        if (ServerManager.getInstance().connectingVpn) {
            ServerManager.getInstance().setConnectingVpn(false);
            Objects.requireNonNull(ServerManager.getInstance());
            ConnectAgent.getInstance().stopVpnService();
        }

        // A rate dialog still showing is dismissed so its window does not outlive the activity.
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the menu can be invalidated directly.
     * Only connected events trigger it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VpnStateEvent vpnStateEvent) {
        if (vpnStateEvent.isConnected()) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.logDebug(MainActivity.class.getSimpleName() + " onResume");
        invalidateOptionsMenu();
        // While connected, the scroll view gets FOCUS_DOWN with smooth scrolling enabled.
        if (ConnectAgent.isConnected()) {
            binding.scrollView.setSmoothScrollingEnabled(true);
            binding.scrollView.fullScroll(View.FOCUS_DOWN);
        }

        // Re-reads ServerManager, so a server chosen on another screen shows up when this one
        // resumes.
        binding.currentLine.refresh();

        binding.adView.refreshAd();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppHelper.logDebug("MainActivity onNewIntent startFrom = " + intent.getStringExtra("key_start_from"));
    }

    @Override
    public void onStart() {
        super.onStart();
        AdCacheManager.getInstance().preloadVpnAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both ints are boxed for %s, e.g. "requestCode = 1 resultCode = -1".
        String format = String.format("requestCode = %s resultCode = %s", requestCode, resultCode);
        AppHelper.logDebug(format);

        try {
            // Results go to the fragment only while it is attached. Exceptions it throws are
            // printed instead of propagating.
            if (this.fragment != null && this.fragment.isAdded()) {
                this.fragment.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to backPressHandler instead of the default finish behaviour.
        backPressHandler.handleBackPress();
    }

    @Override
    public void refreshState() {
        invalidateOptionsMenu();
        // binding stays null until onCreate has built it. Only the refresh call checks for that.
        if (binding != null) {
            binding.currentLine.refresh();
        }

        // The connected view is shown only when the state is CONNECTED and the ad view is not
        // VISIBLE. Every other case sets it to GONE.
        if (ConnectAgent.getConnectionStatus() == ConnectState.CONNECTED && this.binding.adView.getVisibility() != View.VISIBLE) {
            this.binding.connectedView.setVisibility(View.VISIBLE);
        } else {
            this.binding.connectedView.setVisibility(View.GONE);
        }

        this.binding.locationButton.setImageResource(R.drawable.ic_vpn_icon);
    }

    @Override
    public void showRateDialog() {
        // Any rate dialog already showing is dismissed first, so only one is ever on screen. The
        // field then points at the new one.
        if (this.rateDialog != null && this.rateDialog.isShowing()) {
            this.rateDialog.dismiss();
        }

        RateDialog newRateDialog = new RateDialog(this);
        newRateDialog.show();
        this.rateDialog = newRateDialog;
        newRateDialog.listener = new DialogDismissListener(this);
        // The flag is written as true each time the dialog is shown.
        Preferences.putBoolean("pref_rate_app_1215", true);
    }

    @Override
    public void onTrafficUpdate(TrafficSample trafficSample) {
        // Rate and unit go into separate views, so each number has its matching unit beside it.
        this.binding.downloadSpeedText.setText(String.valueOf(trafficSample.rxRate));
        this.binding.uploadSpeedText.setText(String.valueOf(trafficSample.txRate));
        this.binding.downloadUnitText.setText(trafficSample.rxRateUnit);
        this.binding.uploadUnitText.setText(trafficSample.txRateUnit);
    }

    /**
     * This overload does nothing. Only the TrafficSample overload updates the screen.
     */
    @Override
    public void onTrafficUpdate(String str, String str2, String str3, String str4) {
    }
}
