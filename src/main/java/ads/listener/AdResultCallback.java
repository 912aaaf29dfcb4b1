package ads.listener;

import app.ads.model.Ad;

/**
 * Outcome callbacks for a show request; onAdResolved hands back the Ad produced.
 */
public interface AdResultCallback {

    void onAdShown();

    void onAdResolved(Ad ad);

    void onAdError(int errorCode);
}
