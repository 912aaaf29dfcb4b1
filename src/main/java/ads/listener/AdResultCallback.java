package ads.listener;

import app.ads.model.Ad;

/**
 * Callbacks of a load request: its start, the Ad it produced, or its error code.
 */
public interface AdResultCallback {

    void onLoadStarted();

    void onAdResolved(Ad ad);

    void onAdError(int errorCode);
}
