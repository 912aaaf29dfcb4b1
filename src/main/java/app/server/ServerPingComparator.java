/*
 * Orders VpnServer objects ascending by lastUsedMillis, the same field ServerLatencyComparator
 * compares, through one shared stateless INSTANCE.
 */
package app.server;

import app.vpn.model.VpnServer;

import java.util.Comparator;

public final class ServerPingComparator implements Comparator {

    public static final ServerPingComparator INSTANCE = new ServerPingComparator();

    public final int compare(Object o1, Object o2) {
        final VpnServer lhs = (VpnServer) o1;
        final VpnServer rhs = (VpnServer) o2;
        int result = Long.compare(lhs.lastUsedMillis, rhs.lastUsedMillis);
        return result;
    }
}
