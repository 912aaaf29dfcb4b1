/*
 * Server selection screen that inflates a progress layout by hand and checks every required view
 * before building the binding. It then wires the close, long-press and reload listeners, registers
 * on the event bus and puts a swipe connect fragment into the connect frame. The server-list view
 * model's loading flag is observed and set to true, and the setup and reload work run as runnables
 * posted to a view. VPN state events refresh the status text, onRefresh opens the full server list
 * with a back-stack entry, and onDestroy unregisters from the bus.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.lines;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import app.ads.model.Ad;
import app.helper.AppHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.base.BaseStateActivity;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.event.VpnStateEvent;
import app.vpn.server.ServerListManager;
import app.databinding.ProgressLayoutBinding;
import ui.lines.InitVmsRunnable;
import ui.lines.LinesCloseClickListener;
import ui.lines.LinesLongClickListener;
import ui.lines.LinesRefreshObserver;
import ui.lines.LinesReloadClickListener;
import ui.lines.LinesReloadRunnable;
import app.ui.serverlist.ServerListFragment;
import app.ui.serverlist.SwipeServerFragment;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerActionListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data.ServerListViewModel;
import app.common.Preferences;
import app.common.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinesActivity extends BaseStateActivity implements ServerActionListener {
    /**
     * This is set only after onCreate finds every required view, and other methods use it without
     * a null check.
     */
    public ProgressLayoutBinding binding;
    public ServerListViewModel viewModel;
    /**
     * Created on demand in onRefresh and reused on later refreshes.
     */
    public ServerListFragment listFragment;
    public SwipeServerFragment connectFragment;
    /**
     * Chooses between the stored ping text and the select-nodes prompt in updateStatusText, and
     * nothing in this class sets it.
     */
    public boolean showPingCost;

    public LinesActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class creates
        // itself.
        applyStatusBar = false;
        super.onCreate(savedInstanceState);

        View contentView = getLayoutInflater().inflate(R.layout.progress_layout, null, false);
        // Each lookup first stores its id in id, so if that view is missing the code after the
        // nested checks can name the exact resource in the exception.
        int id = R.id.icon_view;
        AppCompatImageView iconView = contentView.findViewById(id);
        if (iconView != null) {
            id = R.id.arrow_view;
            AppCompatImageView arrowView = contentView.findViewById(id);
            if (arrowView != null) {
                id = R.id.connect_frame;
                FrameLayout connectFrame = contentView.findViewById(id);
                if (connectFrame != null) {
                    RelativeLayout rootView = (RelativeLayout) contentView;
                    id = R.id.progress_bar;
                    ProgressBar progressBar = contentView.findViewById(id);
                    if (progressBar != null) {
                        id = R.id.content_layout;
                        RelativeLayout contentLayout = contentView.findViewById(id);
                        if (contentLayout != null) {
                            id = R.id.message_text;
                            AppCompatTextView messageText = contentView.findViewById(id);
                            if (messageText != null) {
                                // rootView fills two constructor slots of the binding.
                                binding = new ProgressLayoutBinding(rootView, iconView, arrowView, connectFrame,
                                        rootView, progressBar, contentLayout, messageText);
                                setContentView(rootView);

                                viewModel = new ViewModelProvider(this).get(ServerListViewModel.class);
                                binding.iconView.setOnClickListener(new LinesCloseClickListener(this));
                                binding.contentLayout.setOnLongClickListener(new LinesLongClickListener(this));
                                binding.arrowView.setOnClickListener(new LinesReloadClickListener(this));

                                // This registration pairs with the unregister in onDestroy, and
                                // onEvent receives each VpnStateEvent on the main thread.
                                EventBus.getDefault().register(this);

                                connectFragment = new SwipeServerFragment();
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.replace(R.id.connect_frame, connectFragment);
                                transaction.commit();

                                // The observer is attached before the value is posted, so it
                                // receives true once the post reaches the main thread.
                                viewModel.loading.observe(this, new LinesRefreshObserver(this));
                                viewModel.loading.postValue(true);
                                // Posting to the view's queue defers the view-model setup until
                                // the current main-thread work finishes, which is after
                                // setContentView.
                                binding.arrowView.post(new InitVmsRunnable(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and id then holds that view's resource
        // id.
        String missingId = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void updateStatusText() {
        if (showPingCost) {
            // The ping text is read from preferences under the key ping_cost_time.
            String msg = Preferences.getString("ping_cost_time");
            binding.messageText.setText(msg);
        } else {
            binding.messageText.setText(R.string.select_the_nodes);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loader, menu);
        return true;
    }

    @Override
    public void onRetry() {
        finish();
    }

    @Override
    public void onDismiss() {
        // Reloads the servers through the shared manager using the application context.
        ServerListManager.getInstance().loadServers(getApplicationContext(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VpnStateEvent event) {
        // Disconnect events, and any event while showPingCost is false, leave the text as it is.
        if (event.isConnected() && showPingCost) {
            updateStatusText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runnable is posted on every resume while not connected, including the first
        // resume after onCreate.
        if (!ConnectAgent.isConnected()) {
            binding.arrowView.post(new LinesReloadRunnable(this));
        }
    }

    @Override
    public void onRefresh() {
        long currentTimestamp = System.currentTimeMillis();
        // Clicks are debounced: a call within 500 ms of the last recorded click, such as at 10,300
        // after 10,000, returns without doing anything. The timestamp lives in AppHelper, so
        // clicks that other code records also count.
        boolean disableClick = currentTimestamp - AppHelper.lastClickTime < 500;
        if (disableClick) {
            return;
        }
        AppHelper.lastClickTime = currentTimestamp;
        if (listFragment == null) {
            listFragment = new ServerListFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replaces whatever is in adv_container, and a back press pops this entry and restores the
        // earlier content.
        transaction.replace(R.id.adv_container, listFragment);
        // Back stack entry with no name
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showVpnMessage() {
        AdCacheManager manager = AdCacheManager.getInstance();
        // The ad step is skipped when ads are hidden, when there is no vpn_msg placement config,
        // or when its sortOrder is 0. The connect step below runs in every case.
        if (!manager.isAdsHidden()) {
            AdConfig config = AdCacheManager.getInstance().findPlaceConfig("vpn_msg");
            if (config != null && config.sortOrder != 0) {
                Analytics.logShowAttempt("vpn_msg");
                Ad ad = AdCacheManager.getInstance().getCachedAd("vpn_msg");
                if (ad != null) {
                    if (ad.show(this)) {
                        com.facebook.internal.s0.AdHelper.debug("adPlaceId = vpn_msg show");
                        Analytics.logShown("vpn_msg");
                    } else {
                        com.facebook.internal.s0.AdHelper.debug("adPlaceId = vpn_msg cache invalid");
                        Analytics.logEvent("AdsCacheInvalid_vpn_msg");
                    }
                } else {
                    // The no-cache event name ends with whether the placement is still loading,
                    // for example vpn_msg_true.
                    Analytics.logNoCache("vpn_msg_" + manager.isPlaceLoading("vpn_msg"));
                }
            }
        }

        if (connectFragment != null) {
            // While the swipe fragment is refreshing, only a tip is shown. Otherwise a connected
            // session asks for confirmation and a disconnected one starts a refresh.
            if (connectFragment.binding.refreshLayout.isRefreshing()) {
                AppHelper.showToast(connectFragment.getContext(), R.string.connect_canceled_tip);
            } else {
                if (ConnectAgent.isConnected()) {
                    connectFragment.showConfirmDialog();
                } else {
                    connectFragment.requestRefresh();
                }
            }
        }
    }

    /**
     * This empty override means the base implementation is not run for this screen.
     */
    @Override
    public void setupStatusBar() {
    }
}
