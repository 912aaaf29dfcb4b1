/*
 * Orders VpnServer objects ascending by lastUsedMillis, casting each value to int before
 * subtracting: 120 against 80 gives 40, so 80 sorts first.
 */
package app.ping.compare;

import app.vpn.model.VpnServer;

import java.util.Comparator;

public final class LatencyIntComparator implements Comparator {


    public final static LatencyIntComparator INSTANCE = new LatencyIntComparator();

    //延迟
    @Override
    public final int compare(Object o1, Object o2) {
        return (int) ((VpnServer) o1).lastUsedMillis - (int) ((VpnServer) o2).lastUsedMillis;
    }
}
