/*
 * Three no-argument callbacks for retry, dismiss and refresh actions.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener;

public interface ServerActionListener {

    void onRetry();

    void onDismiss();

    void onRefresh();
}
