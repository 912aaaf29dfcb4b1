package app.region;

import android.text.TextUtils;

import app.common.Preferences;
import app.ping.compare.LatencyScoreComparator;
import app.vpn.model.ServerGroup;
import app.vpn.model.VpnServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The user's id and the server helpers: JSON both ways, location filters, ordering by ping and
 * the latency probe. A latency of 1000 ms or more counts as timed out.
 */
public class DeviceIds {

    private static final String KEY_USER_UUID = "key_user_uuid";

    /**
     * Made once per install and kept in Preferences.
     */
    public static synchronized String getUuid() {
        String uuid = Preferences.getString(KEY_USER_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Preferences.putString(KEY_USER_UUID, uuid);
        }
        return uuid;
    }

    public static VpnServer parseServer(String json) {
        return JSON.parseObject(json, VpnServer.class);
    }

    public static VpnServer parseServer(org.json.JSONObject object) {
        return object == null ? null : parseServer(object.toString());
    }

    public static JSONObject serverToJson(VpnServer server) {
        return (JSONObject) JSON.toJSON(server);
    }

    public static String toJson(List<VpnServer> servers) {
        return JSON.toJSONString(servers);
    }

    /**
     * Country code → preferred server countries, e.g. {"IR":["DE","NL"],"ALL":["US"]}.
     */
    public static Map<String, List<String>> parseDefaultLocationMap(String json) {
        return JSON.parseObject(json, new TypeReference<Map<String, List<String>>>() {});
    }

    /**
     * The servers whose country code is one of locations, in list order.
     */
    public static List<VpnServer> matchServers(List<String> locations, List<VpnServer> servers) {
        List<VpnServer> matching = new ArrayList<>();
        for (VpnServer server : servers) {
            if (server != null && server.countryCode != null) {
                for (String location : locations) {
                    if (server.countryCode.equalsIgnoreCase(location.trim())) {
                        matching.add(server);
                        break;
                    }
                }
            }
        }
        return matching;
    }

    /**
     * location is one country code or several joined by commas; empty matches nothing.
     */
    public static List<VpnServer> filterByLocation(String location, List<VpnServer> servers) {
        if (TextUtils.isEmpty(location)) {
            return new ArrayList<>();
        }
        return matchServers(Arrays.asList(location.split(",")), servers);
    }

    /**
     * Sorts in place: lowest latency first, the faster server first among equals.
     */
    @SuppressWarnings("unchecked")
    public static void sortByPing(List<VpnServer> servers) {
        Collections.sort(servers, LatencyScoreComparator.INSTANCE);
    }

    /**
     * The group's server with the lowest latency from the last pings, or null for an empty group.
     */
    public static VpnServer getGroupServer(ServerGroup group) {
        List<VpnServer> servers = new ArrayList<>(group.getServers());
        if (servers.isEmpty()) {
            return null;
        }
        sortByPing(servers);
        return servers.get(0);
    }

    /**
     * Times a TCP connection to the server's host and port into lastUsedMillis; a server that
     * doesn't answer within pingTimeoutMillis gets 1000.
     */
    public static void measureLatency(VpnServer server) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.host, server.natPort), (int) server.pingTimeoutMillis);
            server.lastUsedMillis = Math.max(1, System.currentTimeMillis() - start);
        } catch (Exception e) {
            server.lastUsedMillis = 1000;
        }
    }
}
