package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param;

/**
 * One ad unit tried for a place: its key, floor, format and whether it filled ("1" or "0").
 */
public class AdRequestParam {

    public String adKey;
    public String adFloor;
    public String adFormat;
    public String match;

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdFloor(String adFloor) {
        this.adFloor = adFloor;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setMatch(String match) {
        this.match = match;
    }
}
