/*
 * Describes one VPN server node: fastjson fills the annotated fields from server-list JSON, while
 * the rest hold client-side timing, score and flags. The object travels between components as a
 * Parcelable carrying every field, can be partly copied with clone, and shows either its country
 * name or a shared fast-server label as its display name.
 */
package app.vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.util.AppContext;
import app.server.ServerManager;

import com.alibaba.fastjson.annotation.JSONField;

public class VpnServer implements Parcelable {
    @JSONField(name = "country")
    public String countryCode;
    @JSONField(name = "country_name")
    public String countryName;
    @JSONField(name = "alisa_name")
    public String alias;//服务器别名
    @JSONField(name = "host")
    public String host;//服务器地址
    @JSONField(name = "load")
    public int load; //服务器负载
    @JSONField(name = "srate")
    public double speedRate;
    @JSONField(name = "seeds")
    public String seeds;
    @JSONField(name = "ca")
    public String caCertificate; //证书

    @JSONField(name = "conn_num_byip")
    public int connectionsPerIp;
    @JSONField(name = "enpass")
    public String password; //连接密码
    @JSONField(name = "info")
    public String info; //备注信息
    @JSONField(name = "nat_port")
    public int natPort = 4500;//vpn连接使用的端口

    public long lastUsedMillis;
    public long score;
    public boolean active = false;

    public boolean fastest;
    public boolean vip;         //是否是VIP服务器
    public boolean locked;
    public boolean fastServer;
    public int priority;

    /**
     * Both timeouts start at 1000 ms and are parceled but not copied by clone.
     */
    public long pingTimeoutMillis=1000;
    public long sessionTimeoutMillis=1000;

    public VpnServer() {

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies only nine fields into a new instance rather than calling super.clone, so
        // countryName, alias, password, caCertificate, both timeouts and every flag but vip return
        // to their defaults; the declared exception is never thrown here.
        VpnServer server = new VpnServer();
        server.countryCode = countryCode;
        server.host = host;
        server.seeds = seeds;
        server.speedRate = speedRate;
        server.load = load;
        server.lastUsedMillis = lastUsedMillis;
        server.priority = priority;
        server.vip = vip;
        server.natPort = natPort;
        return server;
    }

    @Override
    public boolean equals(Object o) {
        // Matching hosts make two servers equal regardless of their other fields; any other case
        // falls back to Object identity.
        if(o instanceof VpnServer && ((VpnServer) o).host.equals(this.host))
            return true;
        return super.equals(o);
    }

    public String getDisplayName() {
        // isDisabled() is read into isFastEnable; only a fastServer with that value true shows the
        // fast_server_name string, every other case shows countryName, which can be null.
        boolean isFastEnable = ServerManager.getInstance().isDisabled();
        if (fastServer && isFastEnable) {
            return AppContext.getContext().getString(R.string.fast_server_name);
        }
        return countryName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n{");
        sb.append(countryCode).append('\'').append(", ");
        sb.append(countryName).append('\'').append(", ");
        sb.append(host).append('\'').append(", ");
        sb.append(speedRate).append(", ");
        sb.append(lastUsedMillis).append("}\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 22 fields are written; the Parcel constructor must read them in exactly this order
        // and type, booleans as one byte each, or every later field shifts.
        dest.writeInt(this.load);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeString(this.alias);
        dest.writeString(this.host);
        dest.writeString(this.seeds);
        dest.writeDouble(this.speedRate);
        dest.writeInt(this.connectionsPerIp);
        dest.writeString(this.caCertificate);
        dest.writeString(this.info);
        dest.writeLong(this.lastUsedMillis);
        dest.writeLong(this.score);
        dest.writeByte(this.active ? (byte) 1 : 0);
        dest.writeLong(this.pingTimeoutMillis);
        dest.writeByte(this.fastest ? (byte) 1 : 0);
        dest.writeLong(this.sessionTimeoutMillis);
        dest.writeInt(this.priority);
        dest.writeString(this.password);
        dest.writeByte(this.vip ? (byte) 1 : 0);
        dest.writeByte(this.locked ? (byte) 1 : 0);
        dest.writeByte(this.fastServer ? (byte) 1 : 0);
        dest.writeInt(this.natPort);
    }

    public VpnServer(Parcel in) {
        this.load = in.readInt();
        this.countryCode = in.readString();
        this.countryName = in.readString();
        this.alias = in.readString();
        this.host = in.readString();
        this.seeds = in.readString();
        this.speedRate = in.readDouble();
        this.connectionsPerIp = in.readInt();
        this.caCertificate = in.readString();
        this.info = in.readString();
        this.lastUsedMillis = in.readLong();
        this.score = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        this.active = in.readByte() != 0;
        this.pingTimeoutMillis = in.readLong();
        this.fastest = in.readByte() != 0;
        this.sessionTimeoutMillis = in.readLong();
        this.priority = in.readInt();
        this.password=in.readString();
        this.vip=in.readByte() != 0;
        this.locked=in.readByte() != 0;
        this.fastServer=in.readByte() != 0;
        this.natPort=in.readInt();
    }

    public static final Creator<VpnServer> CREATOR = new Creator<VpnServer>() {
        @Override
        public VpnServer createFromParcel(Parcel source) {
            return new VpnServer(source);
        }

        @Override
        public VpnServer[] newArray(int size) {
            return new VpnServer[size];
        }
    };
}
