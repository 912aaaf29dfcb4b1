/*
 * Top-level server list response that fastjson binds by the key in each @JSONField, carrying ad
 * parameters, a minimum version, regular and VIP server lists, notices and several integer
 * switches.
 */
package app.vpn.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ServerListResponse {
    @JSONField(name = "ads_config")
    public String adsConfig; //AD params

    //最低版本
    @JSONField(name = "min_version")
    public int minVersion = -1;

    @JSONField(name = "servers")
    public List<VpnServer> servers;

    @JSONField(name = "subs_sytle")
    public int subsStyle;

    /**
     * This is the only field here with no @JSONField name.
     */
    public List<String> notices;
    @JSONField(name = "set_location")
    public int setLocation;
    @JSONField(name = "appsflyer")
    public int appsFlyerMode;

    @JSONField(name = "vip_servers")
    public List<VpnServer> vipServers;

    @JSONField(name = "next_api")
    public String nextApi;

    @JSONField(name = "ping")
    public int pingMillis;

    @JSONField(name = "fastest_location")
    public String fastestLocation;
}
