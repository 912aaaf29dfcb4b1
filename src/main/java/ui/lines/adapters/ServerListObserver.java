package ui.lines.adapters;

import androidx.lifecycle.Observer;

import app.vpn.model.ServerGroup;

import java.util.List;

// beobachten und updated server liste
public final class ServerListObserver implements Observer {
    public final ServerListAdapter adapter;

    public ServerListObserver(ServerListAdapter adapter) {
        this.adapter = adapter;
    }

    // rufen, wenn sich der wert ändert
    @Override
    public final void onChanged(Object newValue) {
        final ServerListAdapter adapter = this.adapter;
        // A null value keeps the current items; an empty list clears the adapter.
        List<ServerGroup> groups = (List<ServerGroup>) newValue;

        if (groups != null) {   // liste gruppe mit inhalten
            adapter.items.clear();
            adapter.items.addAll(groups);
            // All rows are rebound, because the whole list changed.
            adapter.notifyDataSetChanged();
        }
    }
}
