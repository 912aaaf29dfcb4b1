package ui.lines.adapters;

import androidx.lifecycle.Observer;

import app.vpn.model.ServerGroup;

import java.util.List;

// beobachten und updated server liste
public final class ServerListObserver implements Observer<List<ServerGroup>> {
    public final ServerListAdapter adapter;

    public ServerListObserver(ServerListAdapter adapter) {
        this.adapter = adapter;
    }

    // rufen, wenn sich der wert ändert
    @Override
    public final void onChanged(List<ServerGroup> groups) {
        // A null value keeps the current items; an empty list clears the adapter.

        if (groups != null) {   // liste gruppe mit inhalten
            adapter.items.clear();
            adapter.items.addAll(groups);
            // All rows are rebound, because the whole list changed.
            adapter.notifyDataSetChanged();
        }
    }
}
