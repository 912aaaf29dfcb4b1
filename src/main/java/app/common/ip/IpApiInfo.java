package app.common.ip;

/**
 * The cached ip-api.com lookup, as AppHelper.parseLocationJson fills it.
 */
public class IpApiInfo {
    public String ip;
    public String city;
    public String regionName;
    public String country;
    public String countryCode;
    public String asn;
    public String isp;
    public double latitude;
    public double longitude;
}
