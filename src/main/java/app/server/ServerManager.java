/*
 * Keeps process-wide VPN server state: the loaded server list with VIP entries appended, the
 * current server saved in preferences, recently used servers, per-country default locations and
 * hosts that recently failed. Server data comes from a config string saved in preferences or, when
 * that is empty, a country-specific asset, and ConfigParser turns it into lists that
 * loadServerList caches in memory. getCurrentServer restores the saved server on demand or falls
 * back to selectDefaultServer, which picks from default locations, from US servers, or at random.
 * Connection state changes update preference flags, and buildConnParam caches a ConnParam built
 * once from device, app and network details.
 */
package app.server;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param.ConnParam;
import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import app.ads.cache.AdCacheManager;
import app.common.Preferences;
import app.common.ip.IpApiInfo;
import app.common.ip.IpInfo;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.common.util.TimeUtils;
import app.config.parse.ConfigParser;
import app.helper.AppHelper;
import app.region.DeviceIds;
import app.vpn.connect.agent.ConnectState;
import app.vpn.model.ServerListResponse;
import app.vpn.model.VpnServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ServerManager {

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    public static volatile ServerManager instance;

    public VpnServer currentServer;
    public ConnParam connParam;

    /**
     * VIP servers from the config; loadServerList appends these to the end of serverList.
     */
    public List<VpnServer> vipServers = Collections.synchronizedList(new ArrayList<>());
    public List<VpnServer> serverList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Seeded with the current server on the first read by getRecentServers and sorted there by
     * lastUsedMillis.
     */
    public final List<VpnServer> recentServers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Country code to location names, filled on demand by getDefaultLocationMap; the key "ALL"
     * serves as the fallback in getDefaultLocation.
     */
    public Map<String, List<String>> defaultLocations = new HashMap<>();
    /**
     * Host to the millisecond time it failed; markHostFailed adds entries and
     * removeExpiredTimeouts drops those older than an hour.
     */
    public final Map<String, Long> timeoutIps = new HashMap<>();

    public boolean connected;
    public boolean connecting;
    /**
     * When true, getCurrentServer sets fastServer on the returned server; when false, it clears
     * that flag.
     */
    public boolean autoSelect = true;

    /**
     * Also true once connected: either flag being set yields true.
     */
    public boolean isConnecting() {
        return this.connected || this.connecting;
    }

    public boolean isDisabled() {
        return this.connectState == ConnectState.DISABLED;
    }

    /**
     * Wall-clock milliseconds of the last disconnect and connect; getConnectedSeconds compares
     * them to tell whether a session is live.
     */
    public long disconnectMillis;
    public long connectMillis;
    public boolean connectingVpn;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads from each creating one.
     */
    public static ServerManager getInstance() {
        if (instance == null) {
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new ServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts DISABLED, so isDisabled is true until onConnectStateChanged reports another state.
     */
    public ConnectState connectState = ConnectState.DISABLED;

    /**
     * Only CONNECTED and DISABLED touch preferences; any other state just updates connectState. On
     * CONNECTED, a null current server throws inside the try and is only logged, leaving connIp as
     * it was.
     */
    public void onConnectStateChanged(ConnectState connectState) {
        this.connectState = connectState;
        if (connectState == ConnectState.CONNECTED) {
            Preferences.getInstance().initialized = true;
            AdCacheManager.getInstance();
            try {
                final VpnServer vpnServer = ServerManager.getInstance().getCurrentServer();
                Preferences.getInstance().connIp = vpnServer.host;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (connectState == ConnectState.DISABLED) {
            Preferences.getInstance().initialized = false;
            AdCacheManager.getInstance();
            Preferences.getInstance().connIp = null;
        }
    }

    public void setConnectingVpn(boolean connectingVpn) {
        this.connectingVpn = connectingVpn;
        AdCacheManager.getInstance();
    }

    /**
     * Returns 0 before the first connect or when both times are equal. While the disconnect time
     * is older than the connect time, the seconds run from the connect time to now; otherwise
     * from the connect time to the disconnect time.
     */
    public long getConnectedSeconds() {
        // Example: with connectMillis 0, both guards fail and the result is 0 even if
        // disconnectMillis is set. With connectMillis 10000 and disconnectMillis 5000, the first
        // branch counts from connect to now.
        if ((this.disconnectMillis < this.connectMillis) && this.connectMillis > 0) {
            return TimeUtils.elapsed(this.connectMillis, 1000);
        }

        if ((this.disconnectMillis > this.connectMillis) && this.connectMillis > 0) {
            return TimeUtils.elapsed(this.disconnectMillis, this.connectMillis, 1000);
        }

        return 0;
    }

    /**
     * Picks an asset by the stored country code: "AE"/"UAE" share one file, as do "MM"/"MMR", and
     * any other code, null included, uses b.ser. The asset text goes with the app context to
     * V2ray.f, and an empty result throws RuntimeException instead of returning.
     */
    public String loadBuiltinConfig() {

        final String countryCode = Preferences.getCountryCode();
        String name = "b.ser";
        if (TextUtils.equals(countryCode, "IR")) {
            name = "b_i.ser";
        } else if (TextUtils.equals(countryCode, "AE") || TextUtils.equals(countryCode, "UAE")) {
            name = "b_u.ser";
        } else if (TextUtils.equals(countryCode, "SA")) {
            name = "b_s.ser";
        } else if (TextUtils.equals(countryCode, "ID")) {
            name = "b_iii.ser";
        } else if (TextUtils.equals(countryCode, "IN")) {
            name = "b_ii.ser";
        } else if (TextUtils.equals(countryCode, "MM") || TextUtils.equals(countryCode, "MMR")) {
            name = "b_m.ser";
        } else if (TextUtils.equals(countryCode, "CN")) {
            name = "b_c.ser";
        }

        final String encryptedBase64 = AppHelper.readAssetText(name);
        final String configJson = V2ray.f(AppContext.getContext(), encryptedBase64);
        if (TextUtils.isEmpty(configJson)) {
            throw new RuntimeException("inter b config is empty...");
        }

        return configJson;
    }

    /**
     * A saved config string takes precedence; only an empty or missing one reads the built-in
     * asset, so loadBuiltinConfig's RuntimeException can escape from here.
     */
    public ServerListResponse loadServerConfig() {
        String configJson = Preferences.getString("lllllllll1");
        if (TextUtils.isEmpty(configJson)) {
            configJson = loadBuiltinConfig();
        }

        return ConfigParser.parseConfig(configJson);
    }

    /**
     * The ConnParam is built on the first call and reused afterwards. Only connType is refreshed
     * on each call, from getConnectMode, so country, IP and network fields keep their first
     * values.
     */
    public ConnParam buildConnParam() {
        if (this.connParam == null) {
            final ConnParam param = new ConnParam();
            param.setUuid(DeviceIds.getUuid());
            param.setPk(AppInfo.getPackageName());
            param.setVer(String.valueOf(AppInfo.getVersionCode()));
            param.setAndroidSdk(String.valueOf(Build.VERSION.SDK_INT));
            param.setLang(Locale.getDefault().getLanguage());

            final PackageManager packageManager = AppContext.getContext().getPackageManager();
            // A failed package lookup leaves lastUpdateTime at 0 and sets firstInstallTime to 0,
            // so both fields always get a number string.
            long lastUpdateTime = 0;
            long firstInstallTime;
            try {
                firstInstallTime = packageManager.getPackageInfo(AppInfo.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
                firstInstallTime = 0;
            }
            param.setFirstInstallTime(String.valueOf(firstInstallTime));

            try {
                lastUpdateTime = packageManager.getPackageInfo(AppInfo.getPackageName(), 0).lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            param.setLastUpdateTime(String.valueOf(lastUpdateTime));
            param.setOperator(AppHelper.getSimOperatorName());
            param.setNetworkType(AppHelper.getNetworkType());

            // IpInfo is preferred; IpApiInfo is read only when no IpInfo is cached, and when
            // neither exists ip and isp stay unset.
            final IpInfo ipInfo = Preferences.getCachedIpInfo();
            if (ipInfo != null) {
                param.setIp(ipInfo.ip);
                param.setIsp(ipInfo.isp);
            } else {
                final IpApiInfo ipApiInfo = Preferences.getCachedIpApiInfo();
                if (ipApiInfo != null) {
                    param.setIp(ipApiInfo.ip);
                    param.setIsp(ipApiInfo.isp);
                }
            }

            param.setCountry(Preferences.getCountryCode());
            this.connParam = param;
        }

        final String connMode = getConnectMode();
        this.connParam.setConnType(connMode);
        return this.connParam;
    }

    /**
     * The seed may be null if no server could be chosen. In a restricted region the list is reset
     * to just the current server on every call; otherwise it is sorted ascending by
     * lastUsedMillis.
     */
    public List<VpnServer> getRecentServers() {
        if (this.recentServers.isEmpty()) {
            final VpnServer defaultServer = getInstance().getCurrentServer();
            this.recentServers.add(defaultServer);
        }

        if (Preferences.isRestrictedRegion()) {
            this.recentServers.clear();
            final VpnServer defaultServer = getInstance().getCurrentServer();
            this.recentServers.add(defaultServer);
        } else {
            Collections.sort(recentServers, ServerPingComparator.INSTANCE);
        }
        return recentServers;
    }

    /**
     * Falls back to "IKEv2" when no mode is saved under this key.
     */
    public String getConnectMode() {
        return Preferences.getStringWithDefault("pref_current_connect_mode_key_6", "IKEv2");
    }

    /**
     * Matches on countryName from loadServerList, sorts ascending by lastUsedMillis and treats
     * values of 1000 or more as timed out. A null inputServer throws NullPointerException.
     */
    public List<VpnServer> getCountryServers(final VpnServer inputServer) {

        final String countryName = inputServer.countryName;
        final ArrayList<VpnServer> list = new ArrayList<>();
        for (final VpnServer vpnServer : loadServerList()) {
            if (TextUtils.equals(vpnServer.countryName, countryName)) {
                list.add(vpnServer);
            }
        }

        final ArrayList<VpnServer> copy = new ArrayList<>(list);
        Collections.sort(copy, ServerLatencyComparator.INSTANCE);
        AppHelper.logDebug("countryServerList = \n" + copy);

        // Example: with values 200, 800 and 1500, the first two are under 1000, so 1500 is
        // removed. If all three were 1000 or more, none would be removed and the full sorted list
        // is returned.
        boolean notTimeoutFound = false;
        for (VpnServer vpnServer : copy) {
            if (vpnServer.lastUsedMillis < 1000) {
                notTimeoutFound = true;
                break;
            }
        }

        // Drop timed-out servers only when at least one responsive server remains
        if (notTimeoutFound) {
            // Iterates from the end so removing index i does not shift elements not yet visited.
            for (int i = copy.size() - 1; i >= 0; i--) {
                VpnServer vpnServer = copy.get(i);
                if (vpnServer.lastUsedMillis >= 1000) {
                    copy.remove(i);
                }
            }
        }
        AppHelper.logDebug("after remove timeout countryServerList = \n" + copy);

        return copy;
    }

    /**
     * The saved server is read only while none is held in memory; an empty value or a parse
     * exception falls back to selectDefaultServer, which sets currentServer through
     * setCurrentServer.
     */
    public VpnServer getCurrentServer() {
        if (this.currentServer == null) {
            try {
                final String jsonString = Preferences.getString("pref_encode_current_server_key_6");
                if (!TextUtils.isEmpty(jsonString)) {
                    AppHelper.logDebug("currentServer jsonString = " + jsonString);
                    this.currentServer = DeviceIds.parseServer(jsonString);
                } else {
                    ServerManager.getInstance().selectDefaultServer();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ServerManager.getInstance().selectDefaultServer();
            }
        }

        // When the fixed-IP switch is on and an IP is saved, host and seeds of the in-memory
        // server are overwritten on every call; the saved JSON is not rewritten here.
        final boolean fixIpEnabled = Preferences.getBoolean("key_enable_fix_ip");
        final String fixIp = Preferences.getString("key_fix_ip");
        if (fixIpEnabled && !TextUtils.isEmpty(fixIp) && this.currentServer != null) {
            this.currentServer.host = fixIp;
            this.currentServer.seeds = fixIp;
        }

        if (autoSelect) {
            if (currentServer != null) {
                currentServer.fastServer = true;
            }
        } else {
            if (currentServer != null) {
                currentServer.fastServer = false;
            }
        }

        return this.currentServer;
    }

    /**
     * Uses the "ALL" entry when the country has no entry or an empty list; returns an empty list
     * if the map is null, has neither key, or the lookup throws.
     */
    public List<String> getDefaultLocation() {
        final String country = Preferences.getCountryCode();
        final List<String> defaultLocation = new ArrayList<>();
        try {
            final Map<String, List<String>> defaultLocationMap = getDefaultLocationMap();
            if (defaultLocationMap != null) {
                final List<String> byCountryCode = defaultLocationMap.get(country);
                if (byCountryCode == null || byCountryCode.isEmpty()) {
                    final List<String> fallback = defaultLocationMap.get("ALL");
                    if (fallback != null) {
                        defaultLocation.addAll(fallback);
                    }
                } else {
                    defaultLocation.addAll(byCountryCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHelper.logDebug("Country = " + country + " defaultLocation = " + defaultLocation);
        return defaultLocation;
    }

    /**
     * Preferences are tried first; if the map is still empty, loadServerConfig is called, but its
     * result is discarded and defaultLocations is not assigned from it in this method.
     */
    public final Map<String, List<String>> getDefaultLocationMap() {
        if (defaultLocations == null || defaultLocations.isEmpty()) {
            try {
                final String jsonString = Preferences.getString("pref_default_location_map_key_6");
                AppHelper.logDebug("getDefaultLocationMap = " + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    defaultLocations = DeviceIds.parseDefaultLocationMap(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (defaultLocations == null || defaultLocations.isEmpty()) {
            try {
                loadServerConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultLocations;
    }

    /**
     * Each list is filled from the config only while it is empty, so the config is parsed up to
     * twice on a first call, once for servers and once for VIPs. VIP failures are caught on their
     * own so regular servers are still returned.
     */
    public List<VpnServer> loadServerList() {
        try {
            if (this.serverList == null) {
                this.serverList = new ArrayList<>();
            }
            if (this.serverList.isEmpty()) {
                ServerListResponse response = loadServerConfig();
                this.serverList.clear();
                this.serverList.addAll(response.servers);
            }

            try {
                if (this.vipServers == null) {
                    this.vipServers = new ArrayList<>();
                }
                if (this.vipServers.isEmpty()) {
                    ServerListResponse response = loadServerConfig();
                    this.vipServers.clear();
                    this.vipServers.addAll(response.vipServers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.vipServers != null && !this.vipServers.isEmpty()) {
                // VIP servers already appended by an earlier call are replaced, not repeated.
                this.serverList.removeAll(this.vipServers);
                // VIP servers always end up at the tail of the list; removeAll matches them by
                // equals.
                this.serverList.addAll(this.vipServers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After any caught failure, whatever serverList holds so far is returned, possibly empty.
        return serverList;
    }

    /**
     * Packs connection fields under fixed keys: seeds falls back to host when empty, and natPort
     * is stored as an int while every other value is a string.
     */
    public Bundle buildServerBundle(final VpnServer server) {

        final Bundle bundle = new Bundle();
        bundle.putString("lllllll1", server.host);
        bundle.putString("llllll1l", !TextUtils.isEmpty(server.seeds) ? server.seeds : server.host);
        bundle.putString("lllll1ll", server.password);
        bundle.putString("llll1lll", server.caCertificate);
        bundle.putString("l1ll1lll", "superike");
        bundle.putString("l1ll1l1l", "VPN - " + server.getDisplayName());
        bundle.putInt("l1111l1l", server.natPort);

        bundle.putString("lll1llll", server.countryCode);
        bundle.putString("ll1lllll", server.getDisplayName());
        return bundle;
    }

    /**
     * removeExpiredTimeouts runs after recording and again at the end, so expired entries are
     * pruned even when there is no current server or host.
     */
    public void markHostFailed() {
        final VpnServer currentServer = getCurrentServer();
        if (currentServer != null) {
            AppHelper.logDebug("cm host failed add = " + currentServer.host);
            final String host = currentServer.host;
            if (!TextUtils.isEmpty(host)) {
                this.timeoutIps.put(host, System.currentTimeMillis());
                removeExpiredTimeouts();
            }
        }
        removeExpiredTimeouts();
    }

    // Forgets failed hosts recorded more than an hour ago
    public void removeExpiredTimeouts() {
        AppHelper.logDebug("cm remove timeout ips");
        final Iterator<Map.Entry<String, Long>> iterator = timeoutIps.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Long> entry = iterator.next();
            final long value = entry.getValue();
            // Math.abs makes a time an hour or more away in either direction count as expired.
            // Example: an entry recorded 3,700,000 ms ago exceeds 3,600,000 and is removed.
            final long scaled = TimeUtils.elapsed(value, 1);
            final long abs = Math.abs(scaled);
            if (entry.getValue() == null || abs > 3600000L) {
                iterator.remove();
            }
        }
    }

    /**
     * A null server is ignored, keeping the previous one in memory and preferences. Memory is
     * updated before saving, so a JSON failure still changes the in-memory server while the saved
     * one stays old.
     */
    public void setCurrentServer(final VpnServer currentServer) {
        if (currentServer == null) {
            return;
        }

        this.currentServer = currentServer;
        try {
            Preferences.putString("pref_encode_current_server_key_6", DeviceIds.serverToJson(currentServer).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of choice: the first server matched from the country's default locations after
     * DeviceIds.sortByPing. Failing that, when no locations exist and pref_key_default_us is 1,
     * the first US server after sorting. Otherwise a random server from the full list.
     */
    public void selectDefaultServer() {
        final List<VpnServer> allServers = loadServerList();
        VpnServer defaultServer = null;

        try {
            final List<String> locationList = ServerManager.getInstance().getDefaultLocation();
            // When locations exist but match nothing, the US rule is skipped and the random
            // fallback below applies.
            if (!locationList.isEmpty()) {
                final List<VpnServer> servers = DeviceIds.matchServers(locationList, allServers);
                DeviceIds.sortByPing(servers);
                if (!servers.isEmpty()) {
                    defaultServer = servers.get(0);
                }
            } else {
                final int defaultUs = Preferences.getInt("pref_key_default_us");

                AppHelper.logDebug("getDefaultUs = " + defaultUs);
                if (defaultUs == 1) {
                    final ArrayList<VpnServer> usServers = new ArrayList<>();
                    for (VpnServer vpnServer : allServers) {
                        if (TextUtils.equals("US", vpnServer.countryCode)) {
                            usServers.add(vpnServer);
                        }
                    }

                    DeviceIds.sortByPing(usServers);
                    if (!usServers.isEmpty()) {
                        defaultServer = usServers.get(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached when the location or US lookup threw. With an empty server list,
        // defaultServer stays null and setCurrentServer ignores it.
        if (defaultServer == null) {
            if (!allServers.isEmpty()) {
                final Random random = new Random();
                defaultServer = allServers.get(random.nextInt(allServers.size()));
            }
        }

        AppHelper.logDebug("set default server = " + DeviceIds.serverToJson(defaultServer).toString());
        this.setCurrentServer(defaultServer);
    }
}
