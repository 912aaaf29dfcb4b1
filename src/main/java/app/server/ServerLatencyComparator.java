/*
 * Orders VpnServer objects ascending by lastUsedMillis through one shared stateless INSTANCE; the
 * raw Comparator casts, so every element must be a VpnServer.
 */
package app.server;

import app.vpn.model.VpnServer;

import java.util.Comparator;

public final class ServerLatencyComparator implements Comparator {

    public static final ServerLatencyComparator INSTANCE = new ServerLatencyComparator();

    public final int compare(Object o1, Object o2) {
        final VpnServer lhs = (VpnServer) o1;
        final VpnServer rhs = (VpnServer) o2;
        int result = Long.compare(lhs.lastUsedMillis, rhs.lastUsedMillis);
        return result;
    }
}
