/*
 * Adapter for the per-app proxy list. setItems replaces the rows and setAllAppsSelected switches
 * all-apps mode; both redraw every row and tell allAppsListener, which updates the screen. Each
 * bound row reads allAppsSelected and its item's selected flag, and a row tap may call
 * setAllAppsSelected itself.
 */
package app.proxylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.proxylist.item.ProxyAppItem;
import app.proxylist.select.LoadStartCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps with a check each. While all apps are selected the checks show checked and
 * a tap on one switches to picking single apps.
 */
public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.Holder> {
    public final Activity activity;
    public final List<ProxyAppItem> items = new ArrayList<>();
    public boolean allAppsSelected;
    public AllAppsListener allAppsListener;
    public LoadStartCallback loadStartCallback;

    public ProxyAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<ProxyAppItem> loaded) {
        // AppListObserver.onError passes items itself; clearing it first would also empty the
        // argument and leave no rows, so the same list is only redrawn.
        if (loaded != items) {
            items.clear();
            items.addAll(loaded);
        }
        notifyDataSetChanged();
        if (allAppsListener != null) {
            allAppsListener.onAppsLoaded();
        }
    }

    public void setAllAppsSelected(boolean allApps) {
        allAppsSelected = allApps;
        notifyDataSetChanged();
        if (allAppsListener != null) {
            allAppsListener.onAllAppsChanged(allApps);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proxy_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProxyAppItem item = items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.label);
        // In all-apps mode the check shows whatever the item holds, so item.selected keeps the
        // single-app choice for when the mode is left.
        holder.check.setChecked(allAppsSelected || item.selected);
        holder.itemView.setOnClickListener(v -> {
            if (allAppsSelected) {
                // Leaving all-apps keeps every app picked, so the user unpicks from there.
                for (ProxyAppItem each : items) {
                    each.selected = true;
                }
                setAllAppsSelected(false);
            }
            // Worked case of a tap in all-apps mode: every item turns true, the mode turns off,
            // then this toggle makes the tapped app false, so it alone ends unpicked.
            item.selected = !item.selected;
            // The position is read at tap time because the position bound earlier can be stale
            // after later changes.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final CheckBox check;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            check = view.findViewById(R.id.app_check);
        }
    }
}
