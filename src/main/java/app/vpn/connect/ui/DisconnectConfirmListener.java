/*
 * Handles OK on the disconnect confirm dialog: the button turns to DISCONNECTING at once, and the
 * disconnect runs after a delay whose length depends on whether the dialog shows an ad.
 */
package app.vpn.connect.ui;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.ExitNativeNoLoadAdView;

import app.helper.AppHelper;
import app.common.analytics.Analytics;
import app.common.dialog.ActionDialog;
import app.vpn.connect.agent.ConnectState;

public class DisconnectConfirmListener implements ActionDialog.ActionDialogListener {

    public final ConnectFragment fragment;
    public final boolean showCloseAd;

    public DisconnectConfirmListener(ConnectFragment fragment, boolean showCloseAd) {
        this.fragment = fragment;
        this.showCloseAd = showCloseAd;
    }

    @Override
    public void onConfirm() {
        Analytics.logEvent("ClickDisconnectDialogOK");
        ExitNativeNoLoadAdView adView = fragment.disconnectDialog.adView;
        // True only when the dialog's ad view exists and reports an ad shown.
        boolean dialogShowingAds = adView != null && adView.adShown;
        AppHelper.logDebug("dialogShowingAds = " + dialogShowingAds);
        fragment.dispatchEvent(ConnectState.DISCONNECTING);
        // With an ad shown, VpnStopRunnable runs after 2000 ms; otherwise VpnDisconnectRunnable
        // runs after 300 ms. Both receive showCloseAd.
        if (dialogShowingAds) {
            fragment.handler.postDelayed(
                    new VpnStopRunnable(this, showCloseAd), 2000L);
        } else {
            fragment.handler.postDelayed(
                    new VpnDisconnectRunnable(this, showCloseAd), 300L);
        }
    }

    @Override
    public void onCancel() {
    }
}
