package ads.listener;

/**
 * Callbacks for one ad's lifecycle; a failure arrives as an integer error code.
 */
public interface AdEventListener {

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();
}
