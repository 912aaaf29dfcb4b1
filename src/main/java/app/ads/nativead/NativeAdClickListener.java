package app.ads.nativead;

import android.view.View;

import com.facebook.internal.s0.AdHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.ful.NativeIntAd;

import ads.listener.AdClickListener;
import app.common.analytics.Analytics;

/**
 * Close-button handler for a NativeIntAd.
 */
public class NativeAdClickListener implements AdClickListener {
    public final NativeIntAd activity;

    public NativeAdClickListener(NativeIntAd activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The click is logged before closeAd() so the event is counted even when the ad is then
        // closed.
        Analytics.logEvent("ads_click_close_count_complete");
            AdHelper.debug("logEvent event = ads_click_close_count_complete");
        activity.closeAd();
    }
}
