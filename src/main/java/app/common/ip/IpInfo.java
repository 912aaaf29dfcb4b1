package app.common.ip;

/**
 * The cached ipinfo.io lookup, as AppHelper.parseIpInfoJson fills it. loc is "lat,lon"; asn and
 * isp both come from org ("AS15169 Google LLC").
 */
public class IpInfo {
    public String ip;
    public String city;
    public String region;
    public String country;
    public String loc;
    public String org;
    public String asn;
    public String isp;
}
