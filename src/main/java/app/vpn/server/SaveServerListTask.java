/*
 * Replaces the contents of ServerManager's existing server list with the parsed servers, keeping
 * the same list object, and saves that list as JSON under pref_server_list_key_6. loadServers
 * posts it to the main looper. If either list is null, nothing changes. A JSON failure is printed
 * after the in-memory list has already been replaced.
 */
package app.vpn.server;

import app.common.Preferences;
import app.region.DeviceIds;
import app.server.ServerManager;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import java.util.List;

public final class SaveServerListTask implements Runnable {
    public final ServerListResponse result;

    public SaveServerListTask(ServerListResponse result) {
        this.result = result;
    }

    @Override
    public final void run() {
        ServerManager instance = ServerManager.getInstance();
        List<VpnServer> servers = result.servers;
        List<VpnServer> list = instance.serverList;
        if (list != null && servers != null) {
            list.clear();
            instance.serverList.addAll(servers);
            try {
                Preferences.putString("pref_server_list_key_6", DeviceIds.toJson(instance.serverList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
