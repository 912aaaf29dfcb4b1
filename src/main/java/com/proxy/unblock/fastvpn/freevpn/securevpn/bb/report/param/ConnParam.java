/*
 * Collects the device, network and connect-attempt details of one connection into public fields,
 * each set by its own setter, and reads back only the result through a getter.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param;

/**
 * A connect attempt, reported as JSON to the report sink; every field is a String, as AppHelper.reportConnection reads them.
 */
public class ConnParam {

    public String uuid;
    public String pk;
    public String ver;
    public String androidSdk;
    public String lang;
    /**
     * Install and update times are held as text, so any conversion from a numeric time is done by
     * the caller before setting.
     */
    public String firstInstallTime;
    public String lastUpdateTime;
    public String operator;
    public String networkType;
    public String ip;
    public String isp;
    public String country;
    public String connType;
    public String connIP;
    public String connCountryName;
    /**
     * Ping, port, index and consumed time are numbers held as strings; the caller converts them,
     * and any one left unset stays null.
     */
    public String connPing;
    public String connProtocol;
    public String connPort;
    public String connResult;
    public String connIndex;
    public String connConsumeTime;
    /**
     * Stays null unless set; nothing in this class ties it to connResult, so the caller decides
     * when an error message goes with a result.
     */
    public String errorMsg;
    public String sessionId;

    /**
     * Every setter assigns its argument as given, with no check, so null or empty values pass
     * straight through to the fields.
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

    public void setAndroidSdk(String androidSdk) {
        this.androidSdk = androidSdk;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    public void setConnIP(String connIP) {
        this.connIP = connIP;
    }

    public void setConnCountryName(String connCountryName) {
        this.connCountryName = connCountryName;
    }

    public void setConnPing(String connPing) {
        this.connPing = connPing;
    }

    public void setConnProtocol(String connProtocol) {
        this.connProtocol = connProtocol;
    }

    public void setConnPort(String connPort) {
        this.connPort = connPort;
    }

    public void setConnResult(String connResult) {
        this.connResult = connResult;
    }

    public void setConnIndex(String connIndex) {
        this.connIndex = connIndex;
    }

    public void setConnConsumeTime(String connConsumeTime) {
        this.connConsumeTime = connConsumeTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * connResult is the only field with a getter; the others are reached directly since they are
     * public.
     */
    public String getConnResult() {
        return connResult;
    }
}
