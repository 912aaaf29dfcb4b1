package app.ping.task2;

import app.vpn.model.VpnServer;

import java.util.Comparator;

/**
 * Comparator over VpnServer objects. Any other argument type throws ClassCastException.
 */
public final class LatencyComparator implements Comparator {


    public final static LatencyComparator INSTANCE = new LatencyComparator();

    //延迟
    @Override
    public final int compare(Object o1, Object o2) {
        // Ascending by lastUsedMillis: 80 against 120 returns -1, so 80 sorts first.
        return Long.compare(((VpnServer) o1).lastUsedMillis, ((VpnServer) o2).lastUsedMillis);
    }
}
