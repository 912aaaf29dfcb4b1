/*
 * Shows a report for the current VPN server in one of two modes, chosen by the intent action. With
 * "action_start" it shows the connected panel and a clock that ticks every second through
 * handleMessage. Any other action shows the disconnected panel with a duration computed once and
 * refreshed by refreshState. Both modes fill flags and server text from ServerManager's current
 * server, and updateTimer derives the duration from its connect and disconnect times. onCreate
 * also decides from the rate preferences whether the rate bar shows, the menu offers app sharing
 * with an analytics event, and onStart calls the ad cache's preload.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import app.databinding.ConnectReportBinding;
import app.common.analytics.Analytics;
import app.region.CountryFlags;
import app.common.util.TimeUtils;
import app.ads.cache.AdCacheManager;
import app.helper.AppHelper;
import app.server.ServerManager;
import app.vpn.model.VpnServer;
import app.vpn.connect.ui.ReportCloseClickListener;
import app.vpn.connect.ui.ReportDisconnectedServerClickListener;
import app.vpn.connect.ui.ReportDisconnectedFlagClickListener;
import app.vpn.connect.ui.ReportConnectedFlagClickListener;
import app.vpn.connect.ui.ReportLocateClickListener;
import app.vpn.connect.ui.ReportConnectedServerClickListener;
import app.vpn.connect.ui.ReportShareClickListener;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.base.BaseStateActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateStarView;

import java.util.Objects;

public class ConnectReportActivity extends BaseStateActivity implements Handler.Callback {

    /**
     * Message code for the one-second loop; it only needs to be distinct within this activity's
     * handler.
     */
    private static final int MSG_TIMER_UPDATE = 100;

    /**
     * Action of the starting intent. updateTimer reads it again, so it must be set before the
     * first timer update.
     */
    public String intentAction;
    public ConnectReportBinding binding;

    /**
     * Built on the creating thread's looper, with this activity as its callback.
     */
    public final Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // The loop re-posts only while the screen is active. Once it stops, a new message has to be sent to
        // start it again.
        if (isActive && msg.what == MSG_TIMER_UPDATE) {
            updateTimer();
            handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, 1000);
        }

        // Returning false passes the message on to the Handler's own empty handleMessage.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish() instead of the superclass's back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it inside the base class's onCreate
        // already sees false.
        hasSavedState = false;

        super.onCreate(savedInstanceState);

        // setContentView
        View view = getLayoutInflater().inflate(R.layout.activity_connect_report, null, false);
        AppCompatImageView closeButton = view.findViewById(R.id.report_close);
        // Fifteen required views are checked in turn. The first one missing throws a
        // NullPointerException naming its resource ID, and the screen never gets content.
        if (closeButton == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_close));
            throw new NullPointerException(missingId);
        }

        AppCompatImageView stateIcon = view.findViewById(R.id.report_state_icon);
        if (stateIcon == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_state_icon));
            throw new NullPointerException(missingId);
        }

        AppCompatImageView shareButton = view.findViewById(R.id.report_share_button);
        if (shareButton == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_share_button));
            throw new NullPointerException(missingId);
        }
        LinearLayout disconnectedPanel = view.findViewById(R.id.report_disconnected_panel);
        if (disconnectedPanel == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_disconnected_panel));
            throw new NullPointerException(missingId);
        }
        AppCompatImageView connectedFlag = view.findViewById(R.id.report_connected_flag);
        if (connectedFlag == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_connected_flag));
            throw new NullPointerException(missingId);
        }
        AppCompatImageView disconnectedFlag = view.findViewById(R.id.report_disconnected_flag);
        if (disconnectedFlag == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_disconnected_flag));
            throw new NullPointerException(missingId);
        }
        NativeAdView adContainer = view.findViewById(R.id.report_ad_container);
        if (adContainer == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_ad_container));
            throw new NullPointerException(missingId);
        }
        RateStarView rateStars = view.findViewById(R.id.report_rate_stars);
        if (rateStars == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_rate_stars));
            throw new NullPointerException(missingId);
        }
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        if (scrollView == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.scrollView));
            throw new NullPointerException(missingId);
        }
        LinearLayout connectedPanel = view.findViewById(R.id.report_connected_panel);
        if (connectedPanel == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.report_connected_panel));
            throw new NullPointerException(missingId);
        }
        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        if (titleLayout == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.title_layout));
            throw new NullPointerException(missingId);
        }
        AppCompatTextView locateText = view.findViewById(R.id.report_locate_text);
        if (locateText == null) {
            String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.report_locate_text));
            throw new NullPointerException(missingId);
        }
        AppCompatTextView connectedServerText = view.findViewById(R.id.report_connected_server);
        if (connectedServerText == null) {
            String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.report_connected_server));
            throw new NullPointerException(missingId);
        }
        AppCompatTextView disconnectedServerText = view.findViewById(R.id.report_disconnected_server);
        if (disconnectedServerText == null) {
            String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.report_disconnected_server));
            throw new NullPointerException(missingId);
        }
        AppCompatTextView durationText = view.findViewById(R.id.report_duration_text);
        if (durationText == null) {
            String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.report_duration_text));
            throw new NullPointerException(missingId);
        } else {
            // The binding bundles the root and all fifteen checked views, and the rest of the
            // activity reaches them through its fields.
            binding = new ConnectReportBinding((RelativeLayout)view, closeButton, stateIcon, shareButton,
                disconnectedPanel, connectedFlag, disconnectedFlag, adContainer, rateStars, scrollView, connectedPanel, titleLayout,
                locateText, connectedServerText, disconnectedServerText, durationText);
            setContentView((RelativeLayout)view);
            // Read here, before any timer update, because updateTimer compares against it.
            intentAction = getIntent().getAction();
            getIntent().getBooleanExtra("key_extra_show_close_ad", false);

            // close
            binding.closeButton.setOnClickListener(new ReportCloseClickListener(this));

            // The live report hides reportHeader; the report after a disconnect shows it.
            if (TextUtils.equals(intentAction, "action_start")) {
                binding.reportHeader.setVisibility(View.GONE);
            } else {
                binding.reportHeader.setVisibility(View.VISIBLE);
            }

            // shareWith
            binding.shareButton.setOnClickListener(new ReportShareClickListener(this));

            binding.locateButton.setOnClickListener(new ReportLocateClickListener(this));

            binding.serverText.setOnClickListener(new ReportConnectedServerClickListener(this));

            binding.reportServerText.setOnClickListener(new ReportDisconnectedServerClickListener(this));

            binding.flagImage.setOnClickListener(new ReportConnectedFlagClickListener(this));

            binding.reportFlagImage.setOnClickListener(new ReportDisconnectedFlagClickListener(this));

            // server
            ServerManager sMgr = ServerManager.getInstance();
            VpnServer server = sMgr.getCurrentServer();

            // country
            AppCompatImageView connectedFlagImage = binding.flagImage;
            // With no current server this throws a NullPointerException and onCreate stops, so the
            // report must only open once a server is set.
            Objects.requireNonNull(server);
            try {
                // If the flag lookup throws, the default flag is shown instead. Both panels get
                // the same flag for the same server.
                connectedFlagImage.setImageResource(CountryFlags.getAltFlagResId(server.countryCode));
            } catch (Exception e) {
                e.printStackTrace();
                connectedFlagImage.setImageResource(R.drawable.default_flag_x);
            }

            // country
            AppCompatImageView disconnectedFlagImage = binding.reportFlagImage;
            try {
                disconnectedFlagImage.setImageResource(CountryFlags.getAltFlagResId(server.countryCode));
            } catch (Exception e) {
                e.printStackTrace();
                disconnectedFlagImage.setImageResource(R.drawable.default_flag_x);
            }

            // One text built from the server's alias and host fills the server lines of both
            // panels.
            String aliasHost = getString(R.string.home_report_server, server.alias, server.host);
            binding.serverText.setText(aliasHost);
            binding.reportServerText.setText(aliasHost);

            if (TextUtils.equals(intentAction, "action_start")) {
                // time
                handler.sendEmptyMessage(MSG_TIMER_UPDATE);
                binding.connectedPanel.setVisibility(View.VISIBLE);
                binding.disconnectedPanel.setVisibility(View.GONE);

            } else {
                binding.connectedPanel.setVisibility(View.GONE);
                binding.disconnectedPanel.setVisibility(View.VISIBLE);

                // Computed once here; later changes arrive through refreshState.
                updateTimer();
            }

            // 隐藏 Rate bar
            boolean showReportFlag = false;
            // Looks up the same view already checked above as rateStars.
            View rateView = findViewById(R.id.report_rate_stars);
            // A stored good rating keeps the rate bar hidden, because showReportFlag stays false.
            boolean hasRated = AppHelper.getRatePrefs().getBoolean("has_rate_good_key", false);
            if (!hasRated) {
                boolean isMasked = AppHelper.getRatePrefs().getBoolean("is_mask_key", false);

                int showTimes = AppHelper.getRateTryShowTimes();
                long saveRateShowTime = AppHelper.getRatePrefs().getLong("mask_start_times_key", 0);
                // While masked, the bar stays hidden until the try-show count reaches the stored
                // start count plus 20. With a start of 5, counts up to 24 hide it and 25 shows it.
                if (isMasked && showTimes < saveRateShowTime + 20) {
                    showReportFlag = false;
                } else {
                    // 重置
                    SharedPreferences.Editor edit = AppHelper.getRatePrefs().edit();
                    edit.putBoolean("is_mask_key", false);
                    edit.apply();
                    showReportFlag = true;
                }
            }

            rateView.setVisibility(showReportFlag ? View.VISIBLE : View.GONE);
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_connect_report, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing also logs a share_app event tagged with its source, and the item is still passed
        // to super afterwards.
        if (item.getItemId() == R.id.action_share) {
            AppHelper.shareApp(this);

            Bundle extras = new Bundle();
            extras.putString("share_from", "connect_report_menu");
            Analytics.logEvent("share_app", extras);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the report calls the VPN ad preload again.
        AdCacheManager.getInstance().preloadVpnAds();
    }

    /**
     * The report after a disconnect can open before the engine has stopped; the state change
     * then sets the duration to the disconnect time.
     */
    @Override
    public void refreshState() {
        updateTimer();
    }

    /**
     * Called from onCreate, from each timer tick and from refreshState. It only reads
     * ServerManager and writes durationText.
     */
    public final void updateTimer() {
        ServerManager sMgr = ServerManager.getInstance();
        long startTime = sMgr.connectMillis;
        // A live report counts to now; the report after a disconnect counts to the disconnect, or
        // to now while the disconnect has not landed yet (refreshState then updates it).
        long endTime = TextUtils.equals(intentAction, "action_start") || sMgr.disconnectMillis < startTime ? System.currentTimeMillis() : sMgr.disconnectMillis;
        // The three calls count the span in hours, minutes and seconds, and subtracting the larger
        // units keeps each field in range. For example, a span counted as 1 h, 62 min and 3725 s
        // gives 1, 62 - 60 = 2 and 3725 - 3600 - 120 = 5.
        long hours = TimeUtils.elapsed(endTime, startTime, 3600 * 1000);
        long minutes = TimeUtils.elapsed(endTime, startTime, 60 * 1000) - hours * 60;
        long seconds = TimeUtils.elapsed(endTime, startTime, 1000) - hours * 3600 - minutes * 60;
        // A failure to set the text is printed and swallowed, so a tick never throws out of
        // handleMessage.
        try {
            binding.durationText.setText(getString(R.string.home_report_duration, hours, minutes, seconds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
