/*
 * Holds one group of VPN server nodes with its defaults, and can be passed between components as a
 * Parcelable. Load and timeout queries first ask DeviceIds for a server tied to this group and
 * fall back to the group's own fields when none comes back. Identity rests on groupKey alone, so
 * sets and maps treat groups sharing a key as one.
 */
package app.vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.region.DeviceIds;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup implements Parcelable {

    public String groupName;          //服务器名称
    public String groupKey;           //服务器key
    public List<VpnServer> servers = new ArrayList<>();   //服务器节点
    public int fallbackLoad;          //无可用节点时的负载
    public long timeoutMillis = 1000; //超时时间(毫秒)
    public boolean autoSelect;        //自动选择
    public int connectRetryMillis=500;

    public double weight;
    public boolean enabled;
    public String name;
    public int priority;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ServerGroup.class != o.getClass()) return false;

        ServerGroup that = (ServerGroup) o;

        // Two groups whose keys are both null are equal; servers, names and every other field play
        // no part.
        return groupKey != null ? groupKey.equals(that.groupKey) : that.groupKey == null;
    }

    @Override
    public int hashCode() {
        return groupKey != null ? groupKey.hashCode() : 0;
    }

    public ServerGroup() {
    }
    public void addServer(VpnServer server) {
        // Goes through getServers so a list set to null from outside is recreated before the add.
        List<VpnServer> servers = getServers();
        servers.add(server);
    }

    public int getLoad() {
        VpnServer server = DeviceIds.getGroupServer(this);
        // Example: a returned server with load 40 gives 40; with no server the result is
        // fallbackLoad.
        return server != null ? server.load : fallbackLoad;
    }

    public long getTimeoutMillis() {
        VpnServer server = DeviceIds.getGroupServer(this);
        // When a server is found its lastUsedMillis is returned in place of the group
        // timeoutMillis, which is 1000 unless changed.
        return server != null ? server.lastUsedMillis : timeoutMillis;
    }

    public List<VpnServer> getServers() {
        if (servers == null) {
            servers = new ArrayList<>();
        }
        return servers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; servers, name and
        // priority are not written, so a copy read back has an empty server list, a null name and
        // priority 0.
        dest.writeString(this.groupName);
        dest.writeString(this.groupKey);
        dest.writeInt(this.fallbackLoad);
        dest.writeDouble(this.weight);
        dest.writeLong(this.timeoutMillis);
        dest.writeByte(this.autoSelect ? (byte) 1 : 0);
        dest.writeByte(this.enabled ? (byte) 1 : 0);
        dest.writeInt(this.connectRetryMillis);
    }

    public ServerGroup(Parcel in) {
        this.groupName = in.readString();
        this.groupKey = in.readString();
        this.fallbackLoad = in.readInt();
        this.weight = in.readDouble();
        this.timeoutMillis = in.readLong();
        this.autoSelect = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.connectRetryMillis=in.readInt();
    }

    public static final Creator<ServerGroup> CREATOR = new Creator<ServerGroup>() {
        @Override
        public ServerGroup createFromParcel(Parcel source) {
            return new ServerGroup(source);
        }

        @Override
        public ServerGroup[] newArray(int size) {
            return new ServerGroup[size];
        }
    };
}
