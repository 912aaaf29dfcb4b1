package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener;

import android.view.View;

/**
 * Told when a server group's connect marker is tapped.
 */
public interface MarkerClickListener {
    void onConnectClick(View view, int position);
}
