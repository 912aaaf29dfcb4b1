package ads.listener;

/**
 * Callbacks for showing one ad; when it is not shown, an integer error code says why.
 */
public interface AdEventListener {

    void onAdNotShown(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
