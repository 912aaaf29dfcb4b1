/*
 * Extends the connect report with the sent and received bytes and the duration of the session, all
 * held as strings.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.report.param;

import com.alibaba.fastjson.JSON;

/**
 * A disconnect: the connect report of the session with its traffic and duration.
 */
public class DisConnParam extends ConnParam {

    public String txBytes;
    public String rxBytes;
    public String connDuration;

    public void setTxBytes(String txBytes) {
        this.txBytes = txBytes;
    }

    public void setRxBytes(String rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setConnDuration(String connDuration) {
        this.connDuration = connDuration;
    }

    public static DisConnParam createFromConnectParam(ConnParam param) {
        // Built by writing the connect report to JSON and reading it back, so only the fields
        // fastjson writes are copied.
        return JSON.parseObject(JSON.toJSONString(param), DisConnParam.class);
    }
}
