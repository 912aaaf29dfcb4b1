/*
 * Shows the servers of the selected group and lets the user pick one by hand. The header's flag
 * and title follow selectedGroup of the activity-scoped ServerListViewModel through a
 * ServerObserver, while a FlagListAdapter built on the same view model fills the list and reports
 * taps to onItemClick. Unless a connection is in progress, a tap makes that server current in
 * ServerManager with autoSelect off, sets an OK activity result and calls the host's onRetry. The
 * host must implement ServerActionListener, and the arrow view pops this fragment off the back
 * stack.
 */
package app.ui.serverlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.LoadingFragment;
import app.region.CountryFlags;
import app.helper.AppHelper;
import app.databinding.ServerListLayoutBinding;
import ui.lines.adapters.FlagListAdapter;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerActionListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerItemClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data.ServerListViewModel;
import app.server.ServerManager;
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;

/**
 * 服务器列表页面
 */
public class ServerListFragment extends LoadingFragment implements ServerItemClickListener {

    public static final int STATE_NONE = 0;

    /**
     * Host activity as set in onAttach; onDetach sets it back to null, so every call through it is
     * null-checked.
     */
    public ServerActionListener listener;
    public ServerListLayoutBinding binding;
    /**
     * Comes from the activity's ViewModelProvider, so any fragment of the same activity that asks
     * for ServerListViewModel gets this instance and its selectedGroup.
     */
    public ServerListViewModel viewModel;
    public FlagListAdapter adapter;

    /**
     * 点击item连接
     */
    @Override
    public void onItemClick(View view, int position) {
        AppHelper.logDebug("detail vid = " + view.getId());
        VpnServer server;
        // A position outside 0 to items.size() - 1, for example -1 or items.size() itself, gives
        // null and the tap is ignored.
        if (position >= 0 && position < adapter.items.size()) {
            server = adapter.items.get(position);
        } else {
            server = null;
        }
        if (server != null) {
            // While a connection is in progress the pick is refused. The current server stays
            // unchanged, and the adapter only gets notifyDataSetChanged().
            if (ServerManager.getInstance().isConnecting()) {
                AppHelper.showToast(getContext(), R.string.vpn_connecting_tips);
                adapter.notifyDataSetChanged();
                return;
            }

            // A hand-picked server turns automatic selection off before it becomes the current
            // server.
            ServerManager.getInstance().autoSelect = false;
            ServerManager.getInstance().setCurrentServer(server);
            Activity activity = getActivity();
            Intent result = new Intent();
            // true marks a pick from this per-group list; SwipeServerFragment sends false under
            // the same key.
            result.putExtra("select_target_server", true);
            // getActivity() returns null once the fragment is detached, and then no result is set.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, result);
            }
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    /**
     * Redraws the header for a group; a null group changes nothing, so the previous flag and title
     * stay.
     */
    public final void updateServerInfo(@Nullable ServerGroup group) {
        if (group != null) {
            AppCompatImageView flagView = binding.arrowView;
            // Enabled groups all get one fixed flag image; other groups get the alternative flag
            // looked up by groupName.
            if (group.enabled) {
                flagView.setImageResource(R.drawable.default_flag_x);
            } else {
                flagView.setImageResource(CountryFlags.getAltFlagResId(group.groupName));
            }

            // The title is the ping_stats format filled with groupKey and server count; a group
            // keyed "DE" holding 4 servers fills in "DE" and 4.
            String message = getString(R.string.ping_stats, group.groupKey, group.getServers().size());
            binding.titleText.setText(message);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement ServerActionListener fails here, before a view is
        // built.
        if (context instanceof ServerActionListener) {
            listener = (ServerActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ServerFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the bottom and leaving slides out to the bottom, whatever
        // transit and nextAnim hold.
        if (enter) {
            return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_bottom);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        viewModel = new ViewModelProvider(activity).get(ServerListViewModel.class);
        View view = inflater.inflate(R.layout.server_list_layout, container, false);
        // viewId always holds the ID about to be looked up, so when a lookup returns null the code
        // below names exactly that ID; a missing recyclerView leaves it at R.id.recyclerView.
        int viewId = R.id.arrowView;
        AppCompatImageView arrowView = view.findViewById(R.id.arrowView);
        if (arrowView != null) {
            viewId = R.id.arrowView1;
            AppCompatImageView arrowView1 = view.findViewById(R.id.arrowView1);
            if (arrowView1 != null) {
                viewId = R.id.container;
                LinearLayout itemContainer = view.findViewById(R.id.container);
                if (itemContainer != null) {
                    viewId = R.id.recyclerView;
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    if (recyclerView != null) {
                        viewId = R.id.top;
                        RelativeLayout topView = view.findViewById(R.id.top);
                        if (topView != null) {
                            viewId = R.id.titleText;
                            AppCompatTextView titleText = view.findViewById(R.id.titleText);
                            if (titleText != null) {
                                // The layout root is cast to RelativeLayout and serves as both the
                                // binding root and the returned view.
                                RelativeLayout relativeLayout = (RelativeLayout) view;
                                binding = new ServerListLayoutBinding(relativeLayout, arrowView, arrowView1, itemContainer, recyclerView, topView, titleText);
                                // The same arrowView shows the group flag in updateServerInfo, so
                                // tapping the flag goes back.
                                arrowView.setOnClickListener(new BackClickListener(this));
                                {
                                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                    binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    adapter = new FlagListAdapter(this, viewModel);
                                    binding.recyclerView.setAdapter(adapter);
                                    adapter.clickListener = this;
                                }

                                // Bound to the view lifecycle owner, so updates stop when the view
                                // is destroyed, and a re-created view registers a fresh observer.
                                viewModel.selectedGroup.observe(getViewLifecycleOwner(), new ServerObserver(this));
                                // Fills the header at once from selectedGroup.getValue(). A null value
                                // leaves the header blank until the observer fires.
                                updateServerInfo(viewModel.selectedGroup.getValue());
                                return relativeLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns viewId into its
        // full resource name for the message.
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the host dropped, onItemClick no longer calls onRetry after detach.
        listener = null;
    }

}
