/*
 * Turns server-list JSON text into a ServerListResponse. Scalar settings are copied field by
 * field. The "servers" and "vip_servers" arrays become VpnServer lists through
 * DeviceIds.parseServer, and "connected_ads" becomes a string list. Every exception is caught and
 * printed, so parseConfig never throws and always returns an object, which may be only partly
 * filled.
 */
package app.config.parse;

import app.region.DeviceIds;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
    public static ServerListResponse parseConfig(String json) {
        ServerListResponse config = new ServerListResponse();
        try {
            // Malformed text throws here, before any field is set, so the caller gets a
            // ServerListResponse holding only its own default values.
            JSONObject jsonObject = new JSONObject(json);
            // The opt getters don't throw on a missing key: optInt gives 0 and optString gives an
            // empty string.
            config.setLocation = jsonObject.optInt("set_location");
            config.minVersion = jsonObject.optInt("min_version");
            config.pingMillis = jsonObject.optInt("ping");
            config.fastestLocation = jsonObject.optString("fastest_location");
            config.nextApi = jsonObject.optString("next_api");
            config.subsStyle = jsonObject.optInt("subs_sytle", 0);
            config.appsFlyerMode = jsonObject.optInt("appsflyer", 0);
            config.adsConfig = jsonObject.optString("ads_config");

            //parse servers
            ArrayList<VpnServer> servers = new ArrayList<>();
            // A missing or empty array still assigns an empty list rather than leaving the field
            // unassigned, as long as parsing gets this far.
            JSONArray serverArray = jsonObject.optJSONArray("servers");
            if (serverArray != null && serverArray.length() > 0) {
                int serverCount = serverArray.length();
                for (int i = 0; i < serverCount; i++) {
                    // An element that is not a JSON object comes back as null and is still passed
                    // to DeviceIds.parseServer, so the list keeps one entry per array element in
                    // the same order.
                    JSONObject serverObject = serverArray.optJSONObject(i);
                    servers.add(DeviceIds.parseServer(serverObject));
                }
            }
            config.servers = servers;
            //parse vip servers
            ArrayList<VpnServer> vipServers = new ArrayList<>();
            JSONArray vipServerArray = jsonObject.optJSONArray("vip_servers");
            if (vipServerArray != null && vipServerArray.length() > 0) {
                int serverCount = vipServerArray.length();
                for (int i = 0; i < serverCount; i++) {
                    JSONObject serverObject = vipServerArray.optJSONObject(i);
                    vipServers.add(DeviceIds.parseServer(serverObject));
                }
            }
            config.vipServers = vipServers;

            //parse connected ads
            ArrayList<String> connectedAds = new ArrayList<>();
            JSONArray connectedAdsArray = jsonObject.optJSONArray("connected_ads");
            if (connectedAdsArray != null && connectedAdsArray.length() > 0) {
                int connectedAdsCount = connectedAdsArray.length();
                for (int i = 0; i < connectedAdsCount; i++) {
                    String connectedAd = connectedAdsArray.optString(i);
                    connectedAds.add(connectedAd);
                }
            }
            // The connected_ads strings are stored in the notices field; each element is read with
            // optString, so non-string elements become text rather than being skipped.
            config.notices = connectedAds;
        } catch (Exception e) {
            // A failure partway keeps the fields assigned before it; for example, a throw from
            // parseServer while reading servers leaves servers, vipServers and notices unassigned
            // by this call.
            e.printStackTrace();
        }
        return config;
    }
}
