package app.vpn.model;

import d.a.a.h.b_2;

import java.util.List;

public class ServerListResponse {
    @b_2(name = "ads_config")
    public String adsConfig; //AD params

    //最低版本
    @b_2(name = "min_version")
    public int minVersion = -1;

    @b_2(name = "servers")
    public List<VpnServer> servers;

    @b_2(name = "subs_sytle")
    public int subsStyle;

    /**
     * This is the only field here with no b_2 name.
     */
    public List<String> notices;
    @b_2(name = "set_location")
    public int setLocation;
    @b_2(name = "appsflyer")
    public int appsFlyerMode;

    @b_2(name = "vip_servers")
    public List<VpnServer> vipServers;

    @b_2(name = "next_api")
    public String nextApi;

    @b_2(name = "ping")
    public int pingMillis;

    @b_2(name = "fastest_location")
    public String fastestLocation;
}
