/*
 * Collects one ad event's device, network and placement details into public String fields plus a
 * list of per-unit request records, each filled by its own setter.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param;

import java.util.List;

/**
 * An ad click, show or request, reported as JSON to the report sink.
 */
public class AdEventParam {

    public String uuid;
    public String pk;
    public String ver;
    public String lang;
    public String ip;
    public String country;
    public String isp;
    public String connIp;
    public String androidSdk;
    public String adPlace;
    public String adKey;
    public String adFloor;
    public String eventId;
    /**
     * Each entry records one ad unit tried for the place; the setter stores the list reference it
     * gets, so later changes to the caller's list show here.
     */
    public List<AdRequestParam> adRequestList;
    public String adRequestTime;

    /**
     * Setters assign their argument as given with no check, so null passes through and leaves the
     * field null.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setConnIp(String connIp) {
        this.connIp = connIp;
    }

    public void setAndroidSdk(String androidSdk) {
        this.androidSdk = androidSdk;
    }

    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdFloor(String adFloor) {
        this.adFloor = adFloor;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAdRequestList(List<AdRequestParam> adRequestList) {
        this.adRequestList = adRequestList;
    }

    public void setAdRequestTime(String adRequestTime) {
        this.adRequestTime = adRequestTime;
    }

    /**
     * Only the place and the event id have getters; the other fields are read directly.
     */
    public String getAdPlace() {
        return adPlace;
    }

    public String getEventId() {
        return eventId;
    }
}
