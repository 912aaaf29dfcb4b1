/*
 * Orders VpnServer objects ascending by lastUsedMillis and, when those tie, by speedRate
 * descending so the faster server leads.
 */
package app.ping.compare;

import app.vpn.model.VpnServer;

import java.util.Comparator;

public final class LatencyScoreComparator implements Comparator {


    public final static LatencyScoreComparator INSTANCE = new LatencyScoreComparator();

    //延迟
    @Override
    public final int compare(Object o1, Object o2) {
        // Long.compare returns only the sign, so large values cannot wrap the result.
        int diff = Long.compare(((VpnServer) o1).lastUsedMillis, ((VpnServer) o2).lastUsedMillis);
        if (diff != 0) {
            return diff;
        }
        // equal latency: higher speedRate sorts first
        double speed = ((VpnServer) o1).speedRate;
        double otherSpeed = ((VpnServer) o2).speedRate;
        if (speed == otherSpeed) {
            return 0;
        }
        // Example: equal times with speedRate 2.0 and 5.0 return 1, which puts the 5.0 server
        // ahead. If either rate is NaN, both tests fail and the result is -1.
        if (otherSpeed > speed) {
            return 1;
        }
        return -1;
    }
}
