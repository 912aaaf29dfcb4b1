/*
 * Hosts the home screen. onCreate binds the layout with a missing-view check that throws on the
 * first absent ID, places a new ConnectFragment in the container, and wires the header buttons and
 * the current-server strip to click listeners that hold this activity. It subscribes to EventBus
 * and to TrafficMonitor, and onDestroy drops both; onDestroy also stops the VPN service if a
 * connection was still being made. Traffic samples fill the speed texts, connection events redraw
 * the options menu, and refreshState recomputes the server strip, the connected view and the
 * location icon.
 */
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

import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.FragmentTransaction;

/**
 * Implements two listener interfaces; refreshState, showRateDialog and both onTrafficUpdate
 * overloads are their callbacks here.
 */
public class MainActivity extends BaseStateActivity implements ConnectFragment.ConnectFragmentListener, TrafficMonitor.TrafficListener {
    public HomeLayoutBinding binding;
    /**
     * Created while the activity is being constructed, which happens on the main thread, so it
     * posts to the main looper; onDestroy clears everything still queued on it.
     */
    public final Handler handler = new Handler();

    /**
     * A new instance is made on each onCreate; onActivityResult forwards to it only while it is
     * added.
     */
    public ConnectFragment fragment;
    /**
     * Holds the latest dialog from showRateDialog, so it can be closed before a new one opens or
     * when the activity is destroyed.
     */
    public RateDialog rateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class's onCreate runs.
        isHomeScreen = true;
        fitSystemWindows = false;

        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        // Each view must exist, or the method ends by throwing a NullPointerException that names
        // the first absent ID. Both this start value and the final else point at btnSettings.
        int missingId = R.id.btnSettings;
        AppCompatImageButton settingsButton = rootView.findViewById(R.id.btnSettings);
        if (settingsButton != null) {
            AppCompatImageButton locationButton = rootView.findViewById(R.id.btnLocation);
            if (locationButton != null) {
                AppCompatImageButton shareButton = rootView.findViewById(R.id.btnShare);
                if (shareButton != null) {
                    AppCompatImageButton linesButton = rootView.findViewById(R.id.btnLines);
                    if (linesButton != null) {
                        FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
                        if (fragmentContainer != null) {
                            CurrentLineView currentLineView = rootView.findViewById(R.id.currentServer);
                            if (currentLineView != null) {
                                NativeAdView nativeAdView = rootView.findViewById(R.id.adContainer);
                                if (nativeAdView != null) {
                                    RelativeLayout headerTab = rootView.findViewById(R.id.header_tab);
                                    if (headerTab != null) {
                                        // The root itself is cast to ConstraintLayout and passed
                                        // to the binding twice, as its root and again as a later
                                        // argument; any other root type throws here.
                                        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                        NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
                                        if (scrollView != null) {
                                            View splitLineView = rootView.findViewById(R.id.splitLine);
                                            if (splitLineView != null) {
                                                RelativeLayout speedPanel = rootView.findViewById(R.id.title);
                                                if (speedPanel != null) {
                                                    AppCompatTextView downloadSpeedText = rootView.findViewById(R.id.txtDownloadSpeed);
                                                    if (downloadSpeedText != null) {
                                                        AppCompatTextView downloadUnitText = rootView.findViewById(R.id.txtDownloadSpeedUnit);
                                                        if (downloadUnitText != null) {
                                                            // Despite their IDs, txtConnectionStatus and
                                                            // txt_disclaimer are bound as uploadSpeedText and
                                                            // uploadUnitText, and onTrafficUpdate writes the
                                                            // upload rate and unit into them.
                                                            AppCompatTextView uploadSpeedText = rootView.findViewById(R.id.txtConnectionStatus);
                                                            if (uploadSpeedText != null) {
                                                                AppCompatTextView uploadUnitText = rootView.findViewById(R.id.txt_disclaimer);
                                                                if (uploadUnitText != null) {
                                                                    this.binding = new HomeLayoutBinding(rootLayout, settingsButton, locationButton, shareButton, linesButton, fragmentContainer, currentLineView, nativeAdView, headerTab, rootLayout, scrollView, splitLineView, speedPanel, downloadSpeedText, downloadUnitText, uploadSpeedText, uploadUnitText);
                                                                    setContentView(rootLayout);

                                                                    // With fitSystemWindows off, the header gets top
                                                                    // padding equal to the status bar height; for
                                                                    // example, a 24 px status bar gives 24 px of
                                                                    // padding.
                                                                    binding.headerLayout.setPadding(0, AppHelper.getStatusBarHeight(), 0, 0);
                                                                    // Paired with EventBus.getDefault().unregister(this) in onDestroy, which
                                                                    // receives the same activity.
                                                                    EventBus.getDefault().register(this);

                                                                    // A new fragment is made each time, and replace
                                                                    // removes whatever the container already held, so a
                                                                    // recreated activity does not end up with two
                                                                    // ConnectFragments.
                                                                    this.fragment = new ConnectFragment();
                                                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                    transaction.replace(R.id.fragment_container, fragment);

                                                                    // commitAllowingStateLoss commits even after the
                                                                    // state has been saved, at the cost that this
                                                                    // transaction may not be restored if the activity is
                                                                    // recreated.
                                                                    transaction.commitAllowingStateLoss();

                                                                    this.binding.settingsButton.setOnClickListener(new SettingsClickListener(this));
                                                                    this.binding.locationButton.setOnClickListener(new LocationClickListener(this));
                                                                    this.binding.shareButton.setOnClickListener(new ShareClickListener(this));
                                                                    // The current-server strip itself takes the lines
                                                                    // click; linesButton is bound but gets no listener
                                                                    // here.
                                                                    this.binding.currentLine.setOnClickListener(new LinesClickListener(this));
                                                                    this.binding.adView.setOnAdsCallback(NoOpAdListener.INSTANCE);
                                                                    // Adds this activity directly to the monitor's
                                                                    // listener collection. onDestroy removes it again,
                                                                    // and until then onTrafficUpdate writes into
                                                                    // binding.
                                                                    TrafficMonitor.getInstance().listeners.add(this);
                                                                    return;
                                                                }
                                                                missingId = R.id.txt_disclaimer;
                                                            } else {
                                                                missingId = R.id.txtConnectionStatus;
                                                            }
                                                        } else {
                                                            missingId = R.id.txtDownloadSpeedUnit;
                                                        }
                                                    } else {
                                                        missingId = R.id.txtDownloadSpeed;
                                                    }
                                                } else {
                                                    missingId = R.id.title;
                                                }
                                            } else {
                                                missingId = R.id.splitLine;
                                            }
                                        } else {
                                            missingId = R.id.scrollView;
                                        }
                                    } else {
                                        missingId = R.id.header_tab;
                                    }
                                } else {
                                    missingId = R.id.adContainer;
                                }
                            } else {
                                missingId = R.id.currentServer;
                            }
                        } else {
                            missingId = R.id.fragment_container;
                        }
                    } else {
                        missingId = R.id.btnLines;
                    }
                } else {
                    missingId = R.id.btnShare;
                }
            } else {
                missingId = R.id.btnLocation;
            }
        } else {
            missingId = R.id.btnSettings;
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppHelper.logObject(MainActivity.class.getSimpleName() + " onDestroy...");
        TrafficMonitor.getInstance().listeners.remove(this);

        // A null token removes every pending callback and message on handler, so nothing queued
        // runs against the destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        // When connectingVpn is set, destroying the home screen clears it and stops the VPN service.
        if (ServerManager.getInstance().connectingVpn) {
            ServerManager.getInstance().setConnectingVpn(false);
            ConnectAgent.getInstance().stopVpnService();
        }

        // Closing a dialog that is still showing avoids Android's leaked-window error when its
        // activity is destroyed.
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so redrawing the menu is allowed; events that
     * do not report a connection are ignored.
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
        // When connected, the scroll view jumps to its bottom on every resume.
        if (ConnectAgent.isConnected()) {
            binding.scrollView.setSmoothScrollingEnabled(true);
            binding.scrollView.fullScroll(View.FOCUS_DOWN);
        }

        // Redraws the server strip on each resume, so a server chosen on another screen shows on
        // return.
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
        // Asks AdCacheManager to preload VPN ads on every start, including returns from other
        // screens.
        AdCacheManager.getInstance().preloadVpnAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        String format = String.format("requestCode = %s resultCode = %s", requestCode, resultCode);
        AppHelper.logDebug(format);

        try {
            // Results reach the fragment only while it is attached; any exception from it is
            // printed and swallowed so the activity keeps running.
            if (this.fragment != null && this.fragment.isAdded()) {
                this.fragment.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the inherited backPressHandler alone decides what a back press
        // does.
        backPressHandler.handleBackPress();
    }

    @Override
    public void refreshState() {
        invalidateOptionsMenu();
        if (binding != null) {
            binding.currentLine.refresh();
        }

        // connectedView shows only when the agent reports CONNECTED and the ad view is not
        // visible. Being connected with the ad visible, or being in any other state, hides it.
        if (ConnectAgent.getConnectionStatus() == ConnectState.CONNECTED && this.binding.adView.getVisibility() != View.VISIBLE) {
            this.binding.connectedView.setVisibility(View.VISIBLE);
        } else {
            this.binding.connectedView.setVisibility(View.GONE);
        }

        // Sets the location button to ic_vpn_icon on every refresh, whatever the connection state.
        this.binding.locationButton.setImageResource(R.drawable.ic_vpn_icon);
    }

    @Override
    public void showRateDialog() {
        // A dialog already on screen is closed first, so at most one rate dialog from this
        // activity shows at a time.
        if (this.rateDialog != null && this.rateDialog.isShowing()) {
            this.rateDialog.dismiss();
        }

        RateDialog newRateDialog = new RateDialog(this);
        newRateDialog.show();
        this.rateDialog = newRateDialog;
        // The dismiss listener is attached after show and holds this activity.
        newRateDialog.listener = new DialogDismissListener(this);
        // Stores pref_rate_app_1215 as true each time the dialog is shown.
        Preferences.putBoolean("pref_rate_app_1215", true);
    }

    @Override
    public void onTrafficUpdate(TrafficSample trafficSample) {
        // rxRate and txRate become text through String.valueOf and appear as stored, while the
        // units come separately from rxRateUnit and txRateUnit.
        this.binding.downloadSpeedText.setText(String.valueOf(trafficSample.rxRate));
        this.binding.uploadSpeedText.setText(String.valueOf(trafficSample.txRate));
        this.binding.downloadUnitText.setText(trafficSample.rxRateUnit);
        this.binding.uploadUnitText.setText(trafficSample.txRateUnit);
    }

    @Override
    public void onTrafficUpdate(String rx, String tx, String rxSpeed, String txSpeed) {
    }
}
