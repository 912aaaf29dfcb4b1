package app.ads.callback;

/**
 * Told when an ad's turn is over without the ad having ended the screen, so the screen goes on.
 */
public interface AdShowCallback {
    void onFinished();
}
