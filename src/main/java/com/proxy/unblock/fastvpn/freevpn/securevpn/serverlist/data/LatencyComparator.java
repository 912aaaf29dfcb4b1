/*
 * Orders ServerGroup objects by getTimeoutMillis, lowest first; as a raw Comparator, it throws
 * ClassCastException for any argument that is not a ServerGroup.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.data;

import app.vpn.model.ServerGroup;

import java.util.Comparator;

/**
 * 服务器排序规则
 */

public final class LatencyComparator implements Comparator {
    /**延迟比较*/
    public static final LatencyComparator INSTANCE = new LatencyComparator();

    @Override
    public final int compare(Object o, Object o1) {
        ServerGroup sg1 = (ServerGroup) o;
        ServerGroup sg2 = (ServerGroup) o1;
        // Example: timeouts of 80 and 200 give a negative result, so the group with 80 sorts
        // first.
        return sg1 != null && sg2 != null ?
                Long.compare(sg1.getTimeoutMillis(), sg2.getTimeoutMillis()) : 0;
    }	//在这里我们一是判空，然后比较，利用延迟的迟速来比较

}
