/*
 * Shows the servers of the selected group as rows with a flag, alias, load and signal icon, and
 * marks the row of the current server. The constructor registers a FlagListObserver on the view
 * model's selectedGroup; the observer replaces items and calls notifyDataSetChanged, and
 * onBindViewHolder then reads items by position. Each row root has this adapter as its click
 * listener and its position as tag. onClick hands that position to clickListener, which the owner
 * must set before taps are reported.
 */
package ui.lines.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.Preferences;
import app.common.util.AppContext;
import app.region.CountryFlags;
import app.server.ServerManager;
import app.vpn.model.VpnServer;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerItemClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data.ServerListViewModel;

import java.util.ArrayList;
import java.util.List;

// adapter für flag liste
public class FlagListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    public Context context;  // referenz darstellung
    /**
     * Filled only by FlagListObserver. It is final, so the observer clears and refills this same
     * list.
     */
    public final List<VpnServer> items = new ArrayList<>();    // liste mit vpn server
    public ServerItemClickListener clickListener;            // listener für klicks auf einträge

    // beobachtet die ausgewählte gruppe des view models
    public FlagListAdapter(Fragment fragment,
                           ServerListViewModel viewModel) {
        this.context = fragment.requireContext();   // fragment kontextreferenz

        // The fragment is the lifecycle owner, so LiveData stops delivering updates once the
        // fragment is destroyed.
        viewModel.selectedGroup.observe(fragment, new FlagListObserver(this));
    }

    // anzahl der einträge
    @Override
    public int getItemCount() {
        return items.size();
    }

    // bindet die server daten an den view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlagViewHolder viewHolder = (FlagViewHolder) holder;
        // Stored so that onClick can tell which item was tapped from the view alone.
        viewHolder.itemView.setTag(position);

        final VpnServer server = items.get(position);
        if (server != null) {
            ImageView flagView = viewHolder.flagImage;
            // A code that makes CountryFlags throw falls back to default_flag, so the row still
            // shows a flag.
            try {
                flagView.setImageResource(CountryFlags.getFlagResId(server.countryCode));
            } catch (Exception e) {
                e.printStackTrace();
                flagView.setImageResource(R.drawable.default_flag);
            }

            viewHolder.nameText.setText(server.alias);

            // In restricted regions the percent text is hidden and load alone picks the bars. For
            // example, load 70 fails the 60 check and meets 75, so it shows signal_2; anything
            // above 90 shows signal_0.
            if (Preferences.isRestrictedRegion()) {      // für speed signal bars
                viewHolder.percentText.setVisibility(View.GONE);
                ImageView signalView = viewHolder.signalIcon;
                if (server.load <= 60) {
                    signalView.setImageResource(R.drawable.signal_3);
                } else if (server.load <= 75) {
                    signalView.setImageResource(R.drawable.signal_2);
                } else if (server.load <= 90) {
                    signalView.setImageResource(R.drawable.signal_1);
                } else {
                    signalView.setImageResource(R.drawable.signal_0);
                }
            } else {
                viewHolder.percentText.setVisibility(View.VISIBLE);
                // Load 65 reads as 65%. Being above 50 but at most 80, it gets jvpn_color_4; loads
                // up to 50 use jvpn_color_5 and loads above 80 use jvpn_color_3.
                viewHolder.percentText.setText(TextUtils.concat(String.valueOf(server.load), "%"));
                viewHolder.percentText.setTextColor(server.load <= 50 ?
                        AppContext.getContext().getResources().getColor(R.color.jvpn_color_5) :
                        server.load <= 80 ? AppContext.getContext().getResources().getColor(R.color.jvpn_color_4) :
                                AppContext.getContext().getResources().getColor(R.color.jvpn_color_3));


                ImageView signalView = viewHolder.signalIcon;
                // Outside restricted regions the bars follow lastUsedMillis instead of load, on
                // 150/300/600 steps: 250 gives signal_2 and 700 gives signal_0.
                if (server.lastUsedMillis <= 150) {
                    signalView.setImageResource(R.drawable.signal_3);
                } else if (server.lastUsedMillis <= 300) {
                    signalView.setImageResource(R.drawable.signal_2);
                } else if (server.lastUsedMillis <= 600) {
                    signalView.setImageResource(R.drawable.signal_1);
                } else {
                    signalView.setImageResource(R.drawable.signal_0);
                }
            }

            // aktuell verbundenen server markieren
            final VpnServer selectedServer = ServerManager.getInstance().getCurrentServer();
            final boolean autoSelect = ServerManager.getInstance().autoSelect;

            // Rows match by host. With no current server or with auto-select on, no row is
            // selected, so a recycled row drops its old mark.
            viewHolder.selectedView.setSelected(selectedServer != null && !autoSelect
                    && TextUtils.equals(selectedServer.host, server.host));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layout aufblasen und click listener setzen
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flag_server, parent, false);
        // Every row root shares this adapter as its tap handler; onClick filters the taps by view
        // id.
        view.setOnClickListener(this);

        return new FlagViewHolder(view);
    }

    // holder für flag
    public static class FlagViewHolder extends RecyclerView.ViewHolder {
        // länderbezeichnung symbol rtt zeit und ausgewählte zeichen
        public ImageView flagImage, signalIcon;
        public TextView nameText, percentText;
        public View selectedView;

        /**
         * Looks up the row views once, so binding does not search the hierarchy again.
         */
        public FlagViewHolder(View view) {
            super(view);
            flagImage = view.findViewById(R.id.flag);
            nameText = view.findViewById(R.id.name);
            percentText = view.findViewById(R.id.percent);
            signalIcon = view.findViewById(R.id.signal);
            selectedView = view.findViewById(R.id.selected);
        }
    }

    // rufen bei klick auf einen eintrag
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // nur der eintrag selbst hat keine id
        if (id == View.NO_ID) {
            if (this.clickListener != null) {
                // Unboxes the tag set in onBindViewHolder, so the row must have been bound before
                // it is tapped.
                this.clickListener.onItemClick(view, (Integer) view.getTag());
            }
        }
    }
}
