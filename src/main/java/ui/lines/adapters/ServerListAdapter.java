/*
 * Lists server groups as rows with a flag, name, optional detail line, load and signal icon, plus
 * a selection marker that reflects the current server or auto-select. ServerListObserver,
 * registered in the constructor on groupedServers, refills items and triggers a full rebind. Both
 * the row root and its marker use this adapter as click listener and carry the row position as
 * tag. onClick tells them apart by id, sending marker taps to markerListener and row taps to
 * clickListener. getItem gives range-checked access to a group by that position.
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
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.ServerItemClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener.MarkerClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data.ServerListViewModel;

import java.util.ArrayList;
import java.util.List;

// adapter server liste für alle server in RecyclerView
public class ServerListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    public final Context context;  // darstellung referenz
    /**
     * Replaced as a whole by ServerListObserver; the position tags on rows index into this list.
     */
    public final List<ServerGroup> items = new ArrayList<>();  // liste der server gruppen
    public ServerItemClickListener clickListener;            // listener für klicks auf einträge
    /**
     * Told when a row's selection marker is tapped.
     */
    public MarkerClickListener markerListener;                        // listener für klicks auf die auswahl markierung

    /**
     * Registers a ServerListObserver with the fragment as lifecycle owner, so updates stop once
     * the fragment is destroyed.
     */
    public ServerListAdapter(Fragment fragment,
                             ServerListViewModel viewModel) {
        this.context = fragment.requireContext();

        // beobachtet die gruppierte server liste
        viewModel.groupedServers.observe(fragment, new ServerListObserver(this));
    }

    // anzahl der einträge
    @Override
    public int getItemCount() {
        return items.size();
    }

    // bindet die daten der server gruppe an den view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServerViewHolder viewHolder = (ServerViewHolder) holder;
        // Both the row and the marker carry the position, because onClick only receives the tapped
        // view and reads the tag from it.
        viewHolder.itemView.setTag(position);
        viewHolder.selectedView.setTag(position);

        final ServerGroup group = items.get(position);
        if (group != null) {
            // Restricted regions hide the percent text and draw the bars from load alone. For
            // example, load 80 is above 75 but at most 90, so it shows signal_1.
            if (Preferences.isRestrictedRegion()) {
                viewHolder.valueText.setVisibility(View.GONE);
                // für balken speedanzeige signal balken
                ImageView signalView = viewHolder.signalIcon;
                if (group.getLoad() <= 60) {
                    signalView.setImageResource(R.drawable.signal_3);
                } else if (group.getLoad() <= 75) {
                    signalView.setImageResource(R.drawable.signal_2);
                } else if (group.getLoad() <= 90) {
                    signalView.setImageResource(R.drawable.signal_1);
                } else {
                    signalView.setImageResource(R.drawable.signal_0);
                }
            } else {
                viewHolder.valueText.setVisibility(View.VISIBLE);
                // Load 45 shows as 45% in jvpn_color_5; loads of 81 and above turn jvpn_color_3.
                viewHolder.valueText.setText(TextUtils.concat(String.valueOf(group.getLoad()), "%"));
                viewHolder.valueText.setTextColor(group.getLoad() <= 50 ?
                        AppContext.getContext().getResources().getColor(R.color.jvpn_color_5) :
                        group.getLoad() <= 80 ? AppContext.getContext().getResources().getColor(R.color.jvpn_color_4) :
                                AppContext.getContext().getResources().getColor(R.color.jvpn_color_3));


                ImageView signalView = viewHolder.signalIcon;
                // Here the bars follow getTimeoutMillis on 150/300/600 steps: 120 gives signal_3
                // and 450 gives signal_1.
                if (group.getTimeoutMillis() <= 150) {
                    signalView.setImageResource(R.drawable.signal_3);
                } else if (group.getTimeoutMillis() <= 300) {
                    signalView.setImageResource(R.drawable.signal_2);
                } else if (group.getTimeoutMillis() <= 600) {
                    signalView.setImageResource(R.drawable.signal_1);
                } else {
                    signalView.setImageResource(R.drawable.signal_0);
                }
            }

            ImageView flagView = viewHolder.flagImage;
            // A group with enabled set is shown as the auto-select row, with the default flag and
            // the auto-select label. Other groups take the flag for their groupName.
            if (group.enabled) {
                flagView.setImageResource(R.drawable.default_flag);
            } else {
                flagView.setImageResource(CountryFlags.getFlagResId(group.groupName));
            }

            if (group.enabled) {
                viewHolder.nameText.setText(R.string.server_auto_select);
                boolean autoSelect = ServerManager.getInstance().autoSelect;
                // The auto-select row's marker mirrors ServerManager's autoSelect flag alone.
                viewHolder.selectedView.setSelected(autoSelect);
            } else {
                // Fills nbr_servers with groupKey and the server count, e.g. a group of 3 servers
                // passes its key and 3. getServers must be non-null here because size is called on
                // it.
                String displayName = context.getString(R.string.nbr_servers, group.groupKey, group.getServers().size());
                viewHolder.nameText.setText(displayName);

                String suffix = group.name;
                // An empty or null name clears and hides the detail line, so a recycled row shows
                // no detail text from its previous group.
                if (!TextUtils.isEmpty(suffix)) {
                    viewHolder.detailText.setText(suffix);
                    viewHolder.detailText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.detailText.setText(null);
                    viewHolder.detailText.setVisibility(View.GONE);
                }

                VpnServer selectedServer = ServerManager.getInstance().getCurrentServer();
                boolean autoSelect = ServerManager.getInstance().autoSelect;

                // Selected only if the current server's display name equals groupKey and the group
                // holds that server. With auto-select on or no current server, no group is
                // selected, so a recycled row drops its old mark.
                viewHolder.selectedView.setSelected(selectedServer != null && !autoSelect
                        && TextUtils.equals(selectedServer.getDisplayName(), group.groupKey)
                        && group.getServers().contains(selectedServer));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layout aufblasen und click listener setzen
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_server, parent, false);
        view.setOnClickListener(this);
        ServerViewHolder viewHolder = new ServerViewHolder(view);
        // The marker shares the row's listener. onClick separates the two by id, since only the
        // marker is treated as having one.
        viewHolder.selectedView.setOnClickListener(this);

        return viewHolder;
    }

    /**
     * Returns the group at index, or null for an index below zero or past the end; for example,
     * index 3 on a 3-item list gives null.
     */
    public ServerGroup getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return null;
    }

    // holder für server
    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        // länderbezeichnung symbol speed in ms zeichen
        public ImageView flagImage, signalIcon;
        public TextView nameText, valueText, detailText;
        public View selectedView;  // auswahl markierung

        /**
         * Resolves each row view once; detailText comes from the info id and valueText from the
         * percent id.
         */
        public ServerViewHolder(View view) {
            super(view);
            flagImage = view.findViewById(R.id.flag);
            nameText = view.findViewById(R.id.name);
            detailText = view.findViewById(R.id.info);  // findet view info
            valueText = view.findViewById(R.id.percent);
            signalIcon = view.findViewById(R.id.signal);
            selectedView = view.findViewById(R.id.selected);
        }
    }

    // unterscheidet zwischen klick auf die markierung und klick auf den eintrag
    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // view mit id: die auswahl markierung
        if (id != View.NO_ID) {
            if (this.markerListener != null) {
                // Reads the marker's own tag, set during binding, so the position matches the row
                // the marker belongs to.
                int position = (Integer) view.getTag();
                this.markerListener.onConnectClick(view, position);
            }
        }
        // sonst der eintrag selbst (ohne id)
        else {
            if (clickListener != null) {
                // A row tap with no clickListener set is dropped, as is a marker tap with no
                // markerListener set.
                clickListener.onItemClick(view, (Integer) view.getTag());
            }
        }
    }
}
