package ui.lines.adapters;

import androidx.lifecycle.Observer;

import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;

import java.util.List;

// beobachtet und updated flag liste
public final class FlagListObserver implements Observer<ServerGroup> {
    public final FlagListAdapter adapter;

    public FlagListObserver(FlagListAdapter adapter) {
        this.adapter = adapter;
    }

    // rufen, wenn sich der wert ändert
    @Override
    public final void onChanged(ServerGroup serverGroup) {

        // A null group or null server list keeps the current items; otherwise they are fully
        // replaced.
        if (serverGroup != null && serverGroup.getServers() != null) {  // nur wenn gruppe und ihre server vorhanden sind
            List<VpnServer> list = serverGroup.getServers();    // liste server von server gruppe
            adapter.items.clear();
            adapter.items.addAll(list);
            // All rows are rebound, because the whole list changed.
            adapter.notifyDataSetChanged();
        }
    }

}
