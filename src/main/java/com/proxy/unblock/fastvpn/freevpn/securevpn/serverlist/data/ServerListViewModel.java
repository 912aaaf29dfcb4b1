/*
 * Rebuilds the server list screen's state from ServerManager in one pass: the current server, the
 * flat list, and the country groups sorted by timeout with the current server's own group placed
 * first. The setValue calls mean loadServers must run on the main thread, while loading is posted.
 * Each call builds fresh group objects rather than updating the old ones.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.server.ServerManager;
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务器列表数据
 *
 */
public class ServerListViewModel extends ViewModel {
    /**当前连接的 VPN 服务器*/
    public final MutableLiveData<VpnServer> currentServer = new MutableLiveData<>();
    /** 服务器列表*/
    public final MutableLiveData<List<VpnServer>> serverList = new MutableLiveData<>();
    /**分组后的服务器列表*/
    public final MutableLiveData<List<ServerGroup>> groupedServers = new MutableLiveData<>();
    /** The group whose servers the server list shows. */
    public final MutableLiveData<ServerGroup> selectedGroup = new MutableLiveData<>();
    /** 服务器是否在加载*/
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Each call reloads every holder, so observers see the servers as they are now.
     */
    public void loadServers() {
        // show loading
        loading.postValue(true);

        // current server
        currentServer.setValue(ServerManager.getInstance().getCurrentServer());

        // server list
        serverList.setValue(ServerManager.getInstance().loadServerList());

        // group servers by country name
        {
            List<ServerGroup> serverGroups = new ArrayList<>();
            //拿到服务器列表，开始分组
            List<VpnServer> nodes = ServerManager.getInstance().loadServerList();
            // Each server is matched by a linear search over the groups built so far; a server
            // with an empty or null country name never matches, so it gets a group of its own.
            for (int i = 0; i < nodes.size(); i++) {
                VpnServer node = nodes.get(i);
                String countryName = node.countryName;
                ServerGroup existing = null;
                if (!TextUtils.isEmpty(countryName)) {
                    for (ServerGroup group : serverGroups) {
                        if (group != null && TextUtils.equals(countryName, group.groupKey)) {
                            existing = group;
                            break;
                        }
                    }
                }
                if (existing != null) {
                    existing.addServer(node);
                } else {
                    // A new group copies its name, key, timeout, load, weight and note from the
                    // first server found for that country.
                    ServerGroup countryGroup = new ServerGroup();
                    // groupName takes the country code and groupKey the country name, which is the
                    // value later servers match on.
                    countryGroup.groupName = node.countryCode;
                    countryGroup.groupKey = node.countryName;
                    countryGroup.timeoutMillis = node.lastUsedMillis;
                    countryGroup.fallbackLoad = node.load;
                    countryGroup.weight = node.speedRate;
                    countryGroup.addServer(node);
                    countryGroup.name = node.info;
                    // Lowers priority by the server's index, so for [A(US), B(DE), C(US)] the US
                    // group drops by 0 and the DE group by 1.
                    countryGroup.priority -= i;
                    serverGroups.add(countryGroup);
                }
            }

            // Collections.sort is stable, so groups with equal timeouts keep the order in which
            // their first servers appeared.
            Collections.sort(serverGroups, LatencyComparator.INSTANCE);
            //当前服务器放在最前
            ServerGroup bestGroup = new ServerGroup();
            bestGroup.enabled = true;
            VpnServer curServer = ServerManager.getInstance().getCurrentServer();
            // Without a current server, the best group is built but never added.
            if (curServer != null) {
                bestGroup.groupName = curServer.countryCode;
                // This group is keyed by display name rather than country name.
                bestGroup.groupKey = curServer.getDisplayName();
                bestGroup.timeoutMillis = curServer.lastUsedMillis;
                bestGroup.fallbackLoad = curServer.load;
                bestGroup.weight = curServer.speedRate;
                bestGroup.addServer(curServer);
                // Inserting after the sort keeps this group at index 0 whatever its timeout.
                serverGroups.add(0, bestGroup);
            }
            groupedServers.setValue(serverGroups);
        }

        // hide loading
        loading.postValue(false);
    }
}
