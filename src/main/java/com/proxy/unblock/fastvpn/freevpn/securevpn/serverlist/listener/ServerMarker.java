package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener;

/**
 * Marker type with no methods; implementing it adds no behaviour.
 */
public interface ServerMarker {

}
