/*
 * When the dialog it is attached to is dismissed, by any means, logs and asks the fragment to
 * request VPN permission, so closing that dialog is what moves the connect flow on.
 */
package app.vpn.connect.ui;

import android.content.DialogInterface;

import app.helper.AppHelper;

public final class ConnectDismissListener implements DialogInterface.OnDismissListener {

    public final ConnectFragment fragment;
    public ConnectDismissListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppHelper.logDebug("prepare vpn connect...");
        //request vpn connect
        fragment.requestVpnPermission();
    }

}
