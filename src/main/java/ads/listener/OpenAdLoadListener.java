package ads.listener;

/**
 * Told how an app-open ad load ended; the codes are AppOpenManager.loadAd's.
 */
public interface OpenAdLoadListener {
    void onLoadResult(int code);
}
