/*
 * Shows the server groups in a pull-to-refresh list and turns taps into a current-server choice in
 * ServerManager. An enabled group resolves to its first server with autoSelect on. For other
 * groups, a row tap makes the group selectedGroup in the activity-scoped ServerListViewModel. A
 * tap on the view with ID selected either takes DeviceIds.getGroupServer(group) when connected, or
 * pings the group's servers and lets ConnectDialogListener pass the result to selectServer.
 * Pulling to refresh, after a confirmed disconnect when connected, turns autoSelect on and calls
 * the host's onDismiss. VpnStateEvents, received on the main thread between onCreateView and
 * onDestroyView, reload the servers and drive the spinner.
 */
package app.ui.serverlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.LoadingFragment;
import app.common.dialog.ActionDialog;
import app.common.dialog.ConfirmDialog;
import app.region.DeviceIds;
import app.helper.AppHelper;
import app.databinding.RefreshLayoutBinding;
import ui.lines.adapters.ServerListAdapter;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerActionListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerItemClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.MarkerClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data.ServerListViewModel;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;
import app.vpn.event.VpnStateEvent;
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;
import app.ping.task2.ServerPinger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SwipeServerFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener, ServerItemClickListener, MarkerClickListener {

    public static final int STATE_NONE = 0;

    /**
     * Built in onCreateView with this fragment as both its click and marker listener.
     */
    public ServerListAdapter adapter;
    /**
     * Host activity from onAttach, set to null in onDetach; each call through it is null-checked.
     */
    public ServerActionListener listener;
    public ServerListViewModel viewModel;
    public RefreshLayoutBinding binding;

    /**
     * 点击item连接
     */
    @Override
    public void onItemClick(View view, int position) {
        AppHelper.logDebug("vid = " + view.getId());
        // A null item from getItem makes the tap do nothing.
        ServerGroup group = adapter.getItem(position);
        if (group != null) {
            if (group.enabled) {
                // An enabled group stands for its first server, which is chosen with autoSelect
                // true.
                VpnServer server = group.getServers().get(0);
                // select group item
                selectServer(server, true);
            } else {
                // Other groups become the selected group and the host is asked to refresh, without
                // any server being picked.
                viewModel.selectedGroup.setValue(group);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    }

    /**
     * End point of this fragment's selection paths, ping results included. The progress dialog is
     * dismissed first, even when nothing is chosen. A null server or a fragment that is not
     * resumed leaves ServerManager untouched, so a late ping result only closes the dialog.
     */
    public final void selectServer(VpnServer targetServer, boolean autoSelect) {
        dismissProgress();
        if (targetServer != null && this.resumed) {
            ServerManager.getInstance().autoSelect = autoSelect;
            ServerManager.getInstance().setCurrentServer(targetServer);
            Activity activity = getActivity();
            Intent result = new Intent();
            // false here, while ServerListFragment sends true under the same key.
            result.putExtra("select_target_server", false);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, result);
            }
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    @Override
    public void onConnectClick(View view, int position) {
        int vid = view.getId();
        // Only taps on the view with ID selected act; other views in the row are ignored.
        if (vid == R.id.selected) {
            ServerGroup group = adapter.getItem(position);
            AppHelper.logDebug("select c name = " + group.groupKey);
            // Enabled groups skip the connecting check that the other groups get below.
            if (group.enabled) {
                selectServer(group.getServers().get(0), true);
            } else {
                // Refused while connecting, as in ServerListFragment; the adapter is notified so
                // the row redraws.
                if (ServerManager.getInstance().isConnecting()) {
                    AppHelper.showToast(getContext(), R.string.vpn_connecting_tips);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // When already connected, the server comes straight from DeviceIds.getGroupServer
                // without pinging.
                boolean connected = ServerManager.getInstance().connectState == ConnectState.CONNECTED;
                if (connected) {
                    VpnServer targetServer = DeviceIds.getGroupServer(group);
                    selectServer(targetServer, false);
                } else {
                    // Otherwise the group's server list goes to a ServerPinger, and
                    // ConnectDialogListener shows the loading dialog and forwards the result with
                    // autoSelect false.
                    ServerPinger pinger = new ServerPinger(group.getServers());
                    pinger.listener = new ConnectDialogListener(this);
                    // The listener is assigned before start() so it is in place before pinging
                    // begins.
                    pinger.start();
                }
            }
        }
    }

    /**
     * Pull to refresh: while connected it asks to disconnect first.
     */
    @Override
    public void onRefresh() {
        if (ConnectAgent.isConnected()) {
            showConfirmDialog();
        } else {
            requestRefresh();
        }
    }

    /**
     * Refused with a toast while a connection is in progress; otherwise turns automatic selection
     * on and hands over to the host through onDismiss.
     */
    public final void requestRefresh() {
        if (ServerManager.getInstance().isConnecting()) {
            AppHelper.showToast(getContext(), R.string.vpn_connecting_tips);
        } else {
            ServerManager.getInstance().autoSelect = true;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public final void showConfirmDialog() {
        // The pull has already started the spinner; it is stopped while the user decides, so
        // Cancel leaves it off.
        binding.refreshLayout.setRefreshing(false);
        FragmentActivity activity = getActivity();
        ActionDialog dialog = new ConfirmDialog(activity, R.string.is_disconnect_server);
        dialog.show();
        dialog.listener = new ActionDialog.ActionDialogListener() {
            @Override
            public void onConfirm() {
                // positive
                ConnectAgent.stopConnection();
                // After stopping the connection, Confirm restarts the spinner and then runs the
                // same refresh as a pull while not connected.
                binding.refreshLayout.setRefreshing(true);
                requestRefresh();
            }

            @Override
            public void onCancel() {
                // negative
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws unless the host implements ServerActionListener.
        if (context instanceof ServerActionListener) {
            listener = (ServerActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ServerFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.logDebug(SwipeServerFragment.class.getSimpleName() + " onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppHelper.logDebug(SwipeServerFragment.class.getSimpleName() + " onCreateView");
        FragmentActivity activity = requireActivity();
        // Activity-scoped, so a ServerListFragment in the same activity sees the selectedGroup set
        // in onItemClick.
        viewModel = new ViewModelProvider(activity).get(ServerListViewModel.class);
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        // viewId tracks the ID being looked up, so a null lookup reports that ID below;
        // R.id.refreshLayout is named when only the refresh layout is missing.
        int viewId = R.id.recyclerView;
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            viewId = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
            if (refreshLayout != null) {
                RelativeLayout layout = (RelativeLayout) view;
                binding = new RefreshLayoutBinding(layout, recyclerView, refreshLayout);

                // Setup refresh listener which triggers new data loading
                refreshLayout.setOnRefreshListener(this);
                // 根据当前状态初始化refresh状态
                binding.refreshLayout.setRefreshing(ServerManager.getInstance().isConnecting());
                // Config the list of items view
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter = new ServerListAdapter(this, viewModel);
                binding.recyclerView.setAdapter(adapter);
                // Both adapter callbacks point back at this fragment.
                adapter.clickListener = this;
                adapter.markerListener = this;
                // Paired with EventBus.getDefault().unregister(this) in onDestroyView, matching the view lifetime that
                // onEvent needs because it uses binding.
                EventBus.getDefault().register(this);
                return layout;
            }
        }
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view and binding are gone, matching the register call in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the host cleared, later selections and refreshes no longer call into a detached
        // activity.
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VpnStateEvent event) {
        // A connected event reloads the server list through the view model.
        if (event.isConnected()) {
            viewModel.loadServers();
            // The spinner is only stopped when refreshLayout.isRefreshing() is true, and the server list is
            // reloaded on every connect.
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(false);
            }
        } else {
            // For an event that is not connected, only state 2 touches the spinner, turning it on;
            // every other state leaves it unchanged until a connected event stops it.
            boolean connecting = event.state == 2;
            if (connecting) {
                binding.refreshLayout.setRefreshing(true);
            }
        }
    }

}
