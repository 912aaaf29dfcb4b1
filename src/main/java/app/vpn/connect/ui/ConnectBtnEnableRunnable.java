/*
 * Re-enables the fragment's connect button when run, ending the one-second lockout that
 * ConnectBtnClickListener posts after a forced disconnect.
 */
package app.vpn.connect.ui;

import app.helper.AppHelper;

public final class ConnectBtnEnableRunnable implements Runnable {

    public final ConnectFragment fragment;
    public ConnectBtnEnableRunnable(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppHelper.logDebug("conn fra btn enable");
        fragment.connectButton.connectButton.setEnabled(true);
    }
}
