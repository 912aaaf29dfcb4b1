/*
 * Relays Google Mobile Ads full-screen events for one AdmobInterstitial to its base Ad hooks:
 * dismissal calls onClose, display calls onImpression, and a show failure is logged and its SDK
 * error code passed to onShowFailed. AdmobInterstitial.show attaches a new instance just before
 * showing.
 */
package app.ads.model;

import androidx.annotation.NonNull;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdShowCallback extends FullScreenContentCallback {
    public final AdmobInterstitial owner;

    public AdShowCallback(AdmobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.onClose();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdHelper.debug("on int ad show failed code = " + adError.getCode() + " msg = " + adError.getMessage());
        owner.onShowFailed(adError.getCode());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdHelper.debug("on int ad open");
        owner.onImpression();
    }
}
