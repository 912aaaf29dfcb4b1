package app.vpn.server;

import app.common.Preferences;
import app.region.DeviceIds;
import app.server.ServerManager;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import java.util.List;

/**
 * Runs on the main looper and replaces the VIP list in place, so existing references to
 * vipServers see the new entries.
 */
public final class SaveVipServerListTask implements Runnable {
    public final ServerListResponse result;

    public SaveVipServerListTask(ServerListResponse result) {
        this.result = result;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        List<VpnServer> vipServers = result.vipServers;
        List<VpnServer> list = instance.vipServers;
        // If either list is null, the old contents and the stored preference stay as they were.
        if (list != null && vipServers != null) {
            // Clearing then adding keeps the same list object rather than swapping in a new one.
            list.clear();
            instance.vipServers.addAll(vipServers);
            try {
                // A serialisation failure is printed; the in-memory list has already been updated
                // by then.
                Preferences.putString("pref_vip_server_list_key_6", DeviceIds.toJson(instance.vipServers));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
