/*
 * Runs the connect screen. Server-list results, error screens and best-server pings lead into
 * showContentAdsDialog, which either shows a content dialog from the ad config and stops the
 * connection, or calls requestVpnPermission. Granted permission reaches startVpnService, either at
 * once or after a running ping finishes. VPN state comes in as EventBus events on the main thread,
 * between registration in onCreateView and unregistration in onDestroyView, and the button mirrors
 * ConnectAgent's status. ServerManager's recentServers and current server are shared state that
 * each path rewrites before connecting, and a ConnAdPresenter made in onViewCreated is shown after
 * connects and disconnects.
 */
package app.vpn.connect.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectErrorActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectReportActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ads.presenter.ConnAdPresenter;
import app.ads.cache.AdCacheManager;
import app.ads.model.AdmobNative;
import app.ads.model.MaxInterstitial;
import ads.config.AdConfigResponse;
import ads.config.ContentAdItem;
import app.helper.AppHelper;
import app.common.CommonApplication;
import app.common.Preferences;
import app.common.analytics.Analytics;
import app.common.dialog.ErrorDialog;
import app.query.RequestQueueHolder;
import ui.exit.ExitAdDialog;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.vpn.service.StateAwareFragment;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.VpnServer;
import app.ping.task2.ServerPinger;
import app.ui.callback.IconImageListener;
import app.ui.callback.ContentImageListener;
import app.ui.callback.ContentAdClickListener;
import app.vpn.server.ServerListManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.android.volley.toolbox.ImageLoader;
import com.alibaba.fastjson.JSON;
import androidx.appcompat.app.AlertDialog;

/**
 * Acts as the connect button's listener and as the ad presenter's callback; the host activity must
 * implement ConnectFragmentListener or onAttach throws.
 */
public class ConnectFragment extends StateAwareFragment implements ConnectBtnView.ConnectListener,
        ConnAdPresenter.Callback {

    /**
     * Request code for the system VPN consent intent; requestVpnPermission also passes it straight
     * to onActivityResult when no consent is needed.
     */
    private static final int REQUEST_VPN_PERMISSION = 2000;
    /**
     * onActivityResult answers this code by making the current server the only recent server and
     * then reconnecting.
     */
    public static final int REQUEST_CODE_SERVER_SELECT = 2017;
    /**
     * Code for ConnectErrorActivity, launched from onConnectionError and from startVpnService when
     * no server is set; RESULT_OK restarts the flow.
     */
    public static final int REQUEST_CONNECT_ERROR = 30000;
    public ConnectBtnView connectButton;
    /**
     * Set when a new server is picked while connected; onStateChange clears it and restarts the
     * flow once the status reaches DISABLED.
     */
    public boolean pendingDisconnect;
    /**
     * At most one confirm dialog is kept: a showing one is dismissed before a new one is made, and
     * DisconnectConfirmListener reads its adView.
     */
    public ExitAdDialog disconnectDialog;
    /**
     * Holds the last content dialog so onDestroyView can dismiss it.
     */
    public Dialog contentAdsDialog;
    public ConnAdPresenter adPresenter;
    /**
     * new Handler() binds to the Looper of the thread that builds the fragment; the delayed retry
     * and disconnect runnables run on it.
     */
    public final Handler handler = new Handler();
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public ConnectFragmentListener interactionListener;
    /**
     * The best-server pinger; onDestroyView releases it if it has not yet been released.
     */
    public ServerPinger serverSelector;

    /**
     * Once registered with ServerListManager, a finished server-list ping restarts best-server
     * selection; the other callbacks do nothing.
     */
    public final ServerListManager.ServerListListener bestServerPingListener
            = new ServerListManager.ServerListListener() {

        @Override
        public void onPingFinish() {
            AppHelper.logDebug("onPingFinished");
            // Call selectBestServerToConnect directly here
            ConnectFragment.this.selectBestServerToConnect();
        }


        // Empty implementations for other methods
        @Override
        public void onPingStart() {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onLoadStart() {
        }
    };

    /**
     * Implemented by the host activity, which shows the rating prompt after a long session.
     */
    public interface ConnectFragmentListener {
        void showRateDialog();
    }

    /**
     * Registered in onActivityResult when permission is granted while ServerManager is still
     * connecting, so the VPN starts only after the ping ends.
     */
    public final ServerListManager.ServerListListener connectPingListener = new ServerListManager.ServerListListener() {
        @Override
        public void onPingFinish() {
            AppHelper.logDebug("onPingFinished");
            startVpnService();
        }

        @Override
        public void onPingStart() {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onLoadStart() {
        }
    };

    /**
     * Static helper that takes the fragment as an argument. It does nothing unless showResult is
     * true and the fragment is attached with a context.
     */
    public static void onDisconnected(ConnectFragment fragment, boolean showResult) {
        if (showResult && fragment.isAdded() && fragment.getContext() != null) {
            Analytics.logEvent("vpn_conn");
            boolean rateApp = Preferences.getBoolean("pref_rate_app_1215");
            long connectSeconds = ServerManager.getInstance().getConnectedSeconds();
            AppHelper.logDebug("connectSeconds = " + connectSeconds + " rateApp " + rateApp);
            // Ask for a rating after a long enough session, otherwise show the ad
            if (!rateApp && connectSeconds > 600L) {
                ConnectFragmentListener listener = fragment.interactionListener;
                if (listener != null) {
                    listener.showRateDialog();
                }
            } else {
                fragment.adPresenter.show();
            }
            Analytics.logEvent("ShowDisconnectReport");
        }
    }

    /**
     * The button follows the agent's state.
     */
    @Override
    public void refreshState() {
        // connectButton stays null until onCreateView binds it.
        if (connectButton != null) {
            connectButton.setConnectState(ConnectAgent.getConnectionStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChange(VpnStateEvent event) {
        // Both subscriber methods receive every VpnStateEvent, because EventBus delivers to each
        // method of that type; this one acts only on state 4 and onConnectionError only on state
        // 3.
        if (event.state == 4) {
            ConnectState connectionStatus = ConnectAgent.getConnectionStatus();
            connectButton.setConnectState(connectionStatus);
            try {
                AppHelper.logDebug("connectionStatus = " + connectionStatus +
                        " isConnectingVPN = " + ServerManager.getInstance().connectingVpn);
                // The ad appears only after a connect, while at least one activity is started and
                // the fragment has a context. Exceptions are caught here, so the
                // pending-disconnect step below still runs.
                if (connectionStatus == ConnectState.CONNECTED &&
                        CommonApplication.startedActivityCount > 0 &&
                        getContext() != null) {
                    adPresenter.show();
                    Analytics.logEvent("VpnConSuccess");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The status is read again here. This finishes a server switch from onActivityResult:
            // when the old tunnel is DISABLED, the new connect flow starts.
            if (pendingDisconnect && ConnectAgent.getConnectionStatus() == ConnectState.DISABLED) {
                pendingDisconnect = false;
                showContentAdsDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionError(VpnStateEvent event) {
        if (event.state == 3) {
            boolean connectingVpn = ServerManager.getInstance().connectingVpn;
            AppHelper.logDebug("onConnectionError connectingVpn = " + connectingVpn +
                    " isResumed = " + resumed);
            // The error screen opens only when no connection attempt is in progress and the
            // fragment is resumed.
            if (!connectingVpn && resumed) {
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, ConnectErrorActivity.class);
                    // Started from the activity, so the result reaches this fragment's
                    // onActivityResult only if the host passes it on.
                    activity.startActivityForResult(intent, REQUEST_CONNECT_ERROR);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // A new presenter is built for each view. Its listener points here until onDestroyView
        // clears it.
        adPresenter = new ConnAdPresenter(activity);
        adPresenter.listener = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectState status = ConnectAgent.getConnectionStatus();
        connectButton.setConnectState(status);
        // The ad cache has four cases: a ready ad is kept, a load in progress is left alone, and
        // an uninitialized presenter gets init(). Otherwise caching restarts from source index 0
        // with flags and old ads reset.
        if (adPresenter.hasReadyAd()) {
            AppHelper.logDebug("ad presenter conn already has cache ad...");
        } else if (adPresenter.loading) {
            AppHelper.logDebug("ad presenter conn is loading...");
        } else if (!adPresenter.initialized) {
            AppHelper.logDebug("ad presenter conn init failed...");
            adPresenter.init();
        } else {
            AppHelper.logDebug("ad presenter conn start cache...");
            adPresenter.loading = true;
            adPresenter.loaded = false;
            if (adPresenter.currentAd != null) {
                adPresenter.currentAd = null;
            }
            AdmobNative nativeAd = adPresenter.navAd;
            if (nativeAd != null) {
                // The native ad is destroyed before its reference is dropped, so its resources are
                // released.
                nativeAd.destroy();
                adPresenter.navAd = null;
            }
            adPresenter.loadIndex = 0;
            adPresenter.loadCurrentSource();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connect, container, false);
        connectButton = rootView.findViewById(R.id.btn_connect);
        connectButton.setOnConnectListener(this);
        // This is matched by the same object's unregister(this) call in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are tied to the activity and are closed so they do not outlive this view.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        if (contentAdsDialog != null && contentAdsDialog.isShowing()) {
            contentAdsDialog.dismiss();
        }
        // A best-server ping still running must not carry the connect flow on without a view:
        // it is cancelled, as a tap while selecting does.
        if (serverSelector != null && !serverSelector.released) {
            serverSelector.release();
            dispatchEvent(ConnectState.DISABLED);
        }
        com.facebook.internal.s0.AdHelper.warn("ad presenter conn on destroy");
        // Marking the presenter cancelled and clearing its listener stops late ad callbacks from
        // reaching a fragment with no view. Each held ad is then destroyed and its reference
        // nulled.
        adPresenter.cancelled = true;
        adPresenter.listener = null;
        if (adPresenter.currentAd != null) {
            adPresenter.currentAd = null;
        }
        AdmobNative nativeAd = adPresenter.navAd;
        if (nativeAd != null) {
            nativeAd.destroy();
            adPresenter.navAd = null;
        }
        MaxInterstitial interstitialAd = adPresenter.appLovinAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            adPresenter.appLovinAd = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at once, not later when the rate
        // dialog is needed.
        if (context instanceof ConnectFragmentListener) {
            interactionListener = (ConnectFragmentListener) context;
        } else {
            throw new RuntimeException(context +
                    " must implement OnConnectFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppHelper.logDebug("requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_VPN_PERMISSION) {
            // Any error while starting is caught and shown as a toast, and the button state is not
            // reset.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (ServerManager.getInstance().isConnecting()) {
                        // Ping is running, wait via the ping listener
                        ServerListManager.getInstance().addListener(connectPingListener);
                        dispatchEvent(ConnectState.LOADING);
                    } else {
                        // No ping running, connect directly
                        startVpnService();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.showToast(getContext(), R.string.home_vpn_start_failed);
                }
            } else {
                // Consent refused: the button returns to DISABLED and any partial connection is
                // stopped.
                dispatchEvent(ConnectState.DISABLED);
                ConnectAgent.stopConnection();
            }
        } else if (requestCode == REQUEST_CODE_SERVER_SELECT) {
            // With or without select_target_server, recentServers becomes a one-element list
            // holding the value of getCurrentServer().
            if (resultCode == Activity.RESULT_OK) {
                VpnServer selectedServer = ServerManager.getInstance().getCurrentServer();
                if (data != null) {
                    boolean selectTarget = data.getBooleanExtra("select_target_server", false);
                    if (selectTarget) {
                        ArrayList<VpnServer> selectedList = new ArrayList<>();
                        selectedList.add(selectedServer);
                        ServerManager serverManager = ServerManager.getInstance();
                        serverManager.recentServers.clear();
                        serverManager.recentServers.addAll(selectedList);
                    } else {
                        ArrayList<VpnServer> selectedList = new ArrayList<>();
                        selectedList.add(selectedServer);
                        ServerManager serverManager = ServerManager.getInstance();
                        serverManager.recentServers.clear();
                        serverManager.recentServers.addAll(selectedList);
                    }
                } else {
                    ArrayList<VpnServer> selectedList = new ArrayList<>();
                    selectedList.add(selectedServer);
                    ServerManager serverManager = ServerManager.getInstance();
                    serverManager.recentServers.clear();
                    serverManager.recentServers.addAll(selectedList);
                }

                // Disconnect first if connected, reconnect once disabled
                if (ConnectAgent.isConnected()) {
                    ConnectAgent.stopConnection();
                    pendingDisconnect = true;
                } else {
                    // Not connected: ConnectRetryRunnable, which holds this fragment, runs on
                    // handler after 300 ms.
                    handler.postDelayed(new ConnectRetryRunnable(this), 300L);
                }
            }
        } else if (requestCode == REQUEST_CONNECT_ERROR) {
            // After the error screen returns OK, recentServers is reset to the current server and
            // the flow restarts through showContentAdsDialog.
            if (resultCode == Activity.RESULT_OK) {
                VpnServer selectedServer = ServerManager.getInstance().getCurrentServer();
                ArrayList<VpnServer> selectedList = new ArrayList<>();
                selectedList.add(selectedServer);
                ServerManager serverManager = ServerManager.getInstance();
                serverManager.recentServers.clear();
                serverManager.recentServers.addAll(selectedList);
                showContentAdsDialog();
            }
        } else {
            // Codes this fragment does not own go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * VpnService.prepare returns null when consent already exists, and then the granted path runs
     * at once with null data. Otherwise the consent activity is started. Either failure resets to
     * DISABLED, stops the connection and shows a different error message.
     */
    public final void requestVpnPermission() {
        Intent vpnRequest = null;
        try {
            vpnRequest = VpnService.prepare(getActivity());
        } catch (Exception exception) {
            exception.printStackTrace();
            dispatchEvent(ConnectState.DISABLED);
            ConnectAgent.stopConnection();
            showErrorDialog(R.string.home_vpn_not_supported);
            return;
        }
        if (vpnRequest != null) {
            try {
                getActivity().startActivityForResult(vpnRequest, REQUEST_VPN_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                dispatchEvent(ConnectState.DISABLED);
                ConnectAgent.stopConnection();
                showErrorDialog(R.string.home_vpn_permission_failed);
            }
        } else {
            onActivityResult(REQUEST_VPN_PERMISSION, Activity.RESULT_OK, null);
        }
    }

    /**
     * Does nothing while ServerManager.connectingVpn is true, so a second start cannot overlap a
     * running one.
     */
    public final void startVpnService() {
        AppHelper.logDebug("startVpnConnectService currentConnectList = \n" +
                ServerManager.getInstance().getRecentServers());

        boolean connectingVpn = ServerManager.getInstance().connectingVpn;
        AppHelper.logDebug("conn fra start connect.. connectingVpn = " + connectingVpn);
        if (!connectingVpn) {
            VpnServer currentServer = ServerManager.getInstance().getCurrentServer();
            if (currentServer != null) {
                Bundle serversBundle = ServerManager.getInstance()
                        .buildServerBundle(currentServer);
                ConnectAgent agent = ConnectAgent.getInstance();

                String serviceCmd = null;
                if (TextUtils.equals("com.fast.speed.ACTION_STOP", serviceCmd)) {
                    agent.stopVpnService();
                } else if (TextUtils.equals("com.fast.speed.ACTION_STOP_DELAY", serviceCmd)) {
                    agent.disconnect();
                } else {
                    // Resets the agent's session fields before each attempt: retry count,
                    // connIndex back to 0, and a fresh start time and sessionId from the clock.
                    agent.retryCount = 0;
                    String connectMode = ServerManager.getInstance().getConnectMode();
                    AppHelper.logDebug("currentMode = " + connectMode);
                    agent.connectStartTime = System.currentTimeMillis();
                    agent.canReportConnect = true;
                    agent.connIndex = 0;
                    agent.sessionId = System.currentTimeMillis();
                    agent.canReportConnect = true;
                    agent.connecting = false;
                    // The mode decides the path. "AUTO" walks servers through connectNextServer,
                    // "IKEv2" starts the service with the server bundle, and any other value stops
                    // the service.
                    if (TextUtils.equals("AUTO", connectMode)) {
                        AppHelper.logDebug("startAutoService");
                        agent.retryCount = 0;
                        agent.connectNextServer();
                    } else if (TextUtils.equals("IKEv2", connectMode)) {
                        agent.startVpnService(serversBundle);
                    } else {
                        agent.stopVpnService();
                    }
                }

                // Logged once per start attempt, whichever mode ran, with the mode and the cached
                // ISP and SIM countries.
                Bundle bundle = new Bundle();
                bundle.putString("mode", ServerManager.getInstance().getConnectMode());
                bundle.putString("ipIso", Preferences.getCachedIsp());
                bundle.putString("simIso", Preferences.getTelephonyCountry());
                Analytics.logEvent("ClickConnectStart", bundle);
            } else {
                // No current server: the button is reset and the error screen is offered, if the
                // fragment is still added.
                dispatchEvent(ConnectState.DISABLED);
                ConnectAgent.stopConnection();
                ComponentActivity activity = getActivity();
                if (isAdded() && activity != null) {
                    Intent intent = new Intent(activity, ConnectErrorActivity.class);
                    activity.startActivityForResult(intent, REQUEST_CONNECT_ERROR);
                }
            }
        }
    }

    /**
     * showCloseAd is not used here; it passes to DisconnectConfirmListener, which carries it into
     * the delayed stop runnables. The listener is set after show(), before the user can confirm.
     */
    public void confirmDisconnect(boolean showCloseAd) {
        Analytics.logEvent("ClickDisconnect");
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        disconnectDialog = new ExitAdDialog(activity, R.string.home_disconnect_confirm);
        disconnectDialog.show();
        disconnectDialog.listener = new DisconnectConfirmListener(this, showCloseAd);
        Analytics.logEvent("ClickDisconnectDialogShow");
    }

    public final void openConnectReport(boolean fromDisconnect) {
        // The action reflects the connection state at the moment of the call.
        String action = ConnectAgent.isConnected() ? "action_start" : "action_stop";
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, ConnectReportActivity.class);
            intent.setAction(action);
            intent.putExtra("key_extra_show_close_ad", fromDisconnect);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public final void showErrorDialog(int messageId) {
        // Skipped when the fragment is not added, because getActivity() could then be null.
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            new ErrorDialog(activity, R.string.home_vpn_error_title, messageId, false).show();
        }
    }

    /**
     * In a restricted region the default server's country list is used without pinging. Elsewhere,
     * with a default server, that list is pinged and the winner becomes the current server.
     * Without one, the flow goes straight to the content dialog.
     */
    public final void selectBestServerToConnect() {
        VpnServer defaultServer = ServerManager.getInstance().getCurrentServer();
        AppHelper.logDebug("selectBestServerToConnect loadingOrPinging = " +
                ServerManager.getInstance().isConnecting());
        if (Preferences.isRestrictedRegion()) {
            // Connect without pinging
            List<VpnServer> serverList = ServerManager.getInstance()
                    .getCountryServers(defaultServer);
            ServerManager serverManager = ServerManager.getInstance();
            serverManager.recentServers.clear();
            serverManager.recentServers.addAll(serverList);
            showContentAdsDialog();
        } else {
            if (defaultServer != null) {
                List<VpnServer> serverList = ServerManager.getInstance()
                        .getCountryServers(defaultServer);
                ServerManager serverManager = ServerManager.getInstance();
                serverManager.recentServers.clear();
                serverManager.recentServers.addAll(serverList);
                // Start ping
                serverSelector = new ServerPinger(serverList);
                serverSelector.listener = new ServerPinger.PingListener() {
                    @Override
                    public void onStart() {
                        // SELECTING shows on the button while the ping runs; a tap at this point
                        // cancels it, as onDestroyView does.
                        dispatchEvent(ConnectState.SELECTING);
                    }
                    @Override
                    public void onResult(VpnServer server) {
                        ServerManager.getInstance().setCurrentServer(server);
                        showContentAdsDialog();
                    }
                };
                serverSelector.start();
            } else {
                showContentAdsDialog();
            }
        }
    }

    public final void showContentAdsDialog() {
        AdConfigResponse contentAdsConfig = AdCacheManager.getInstance().getContentAdsConfig();
        AppHelper.logDebug("checkNeedShift contentAdsConfig = " + JSON.toJSONString(contentAdsConfig));
        // needShift holds for config status 1 or 2. Any other status, or no config, goes on to
        // requestVpnPermission.
        boolean needShift = contentAdsConfig != null && (contentAdsConfig.status == 2 ||
                contentAdsConfig.status == 1);
        if (needShift) {
            Context context = requireContext();
            // The config is fetched again at each step, so each check uses whatever AdCacheManager
            // holds at that moment.
            AdConfigResponse dialogConfig = AdCacheManager.getInstance().getContentAdsConfig();
            boolean showDialog = dialogConfig != null && (dialogConfig.status == 2 ||
                    dialogConfig.status == 1);
            Dialog dialog = null;
            if (showDialog) {
                AdConfigResponse itemsConfig = AdCacheManager.getInstance().getContentAdsConfig();
                // First non-null item of the config
                ContentAdItem adItem = null;
                if (itemsConfig != null) {
                    try {
                        Iterator<ContentAdItem> iterator = itemsConfig.groups.iterator();
                        while (iterator.hasNext()) {
                            ContentAdItem candidate = iterator.next();
                            if (candidate != null) {
                                adItem = candidate;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AdConfigResponse currentConfig = AdCacheManager.getInstance().getContentAdsConfig();
                if (adItem != null && currentConfig != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // inflate with a non-null root attaches the layout to the new FrameLayout and
                    // returns that FrameLayout; findViewById then searches inside it.
                    View dialogView = LayoutInflater.from(context)
                            .inflate(R.layout.dialog_update_layout, new FrameLayout(context));
                    ImageView contentImage = dialogView.findViewById(R.id.iv_content);
                    ImageView iconImage = dialogView.findViewById(R.id.iv_icon);
                    View enterButton = dialogView.findViewById(R.id.tv_enter);
                    ImageLoader iconLoader = RequestQueueHolder.getInstance(context).imageLoader;
                    iconLoader.get(adItem.iconUrl, new IconImageListener(iconImage), 0, 0,
                            ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader contentLoader = RequestQueueHolder.getInstance(context).imageLoader;
                    contentLoader.get(adItem.imageUrl, new ContentImageListener(contentImage), 0, 0,
                            ImageView.ScaleType.CENTER_INSIDE);
                    enterButton.setOnClickListener(new ContentAdClickListener(adItem));
                    builder.setView(dialogView);
                    // Status 1 gives a cancelable dialog and status 2 one that cannot be dismissed
                    // by back or an outside touch.
                    builder.setCancelable(currentConfig.status == 1);
                    dialog = builder.create();
                    contentAdsDialog = dialog;
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_transparent);
                    // The width comes from AppHelper.getDialogWidth and the height wraps the
                    // content.
                    dialog.getWindow().setLayout(AppHelper.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().clearFlags(131088);
                }
            }
            AdConfigResponse newContentAdsConfig = AdCacheManager.getInstance()
                    .getContentAdsConfig();
            // Only status 1 gets a dismiss listener, through ConnectDismissListener; a status 2
            // dialog has none.
            if (dialog != null && newContentAdsConfig != null && newContentAdsConfig.status == 1) {
                dialog.setOnDismissListener(new ConnectDismissListener(this));
            }
            // Whether or not a dialog appeared, the connect attempt ends here: the button goes to
            // DISABLED and the connection is stopped.
            dispatchEvent(ConnectState.DISABLED);
            ConnectAgent.stopConnection();
        } else {
            requestVpnPermission();
        }
    }

    /**
     * Required by ConnAdPresenter.Callback; closing an ad triggers nothing here.
     */
    @Override
    public void onAdClosed() {
    }
}
