/*
 * Orders VpnServer objects ascending by lastUsedMillis and returns the long difference cast to
 * int: 80 against 120 gives -40, so 80 sorts first.
 */
package app.ping.compare;

import app.vpn.model.VpnServer;

import java.util.Comparator;

public final class LatencyDiffComparator implements Comparator {


    public final static LatencyDiffComparator INSTANCE = new LatencyDiffComparator();

    //延迟
    @Override
    public final int compare(Object o1, Object o2) {
        // 按延迟差值排序
        return (int) (((VpnServer) o1).lastUsedMillis - ((VpnServer) o2).lastUsedMillis);
    }
}
