package app.proxylist.select;

/**
 * Told when the proxy list starts loading the installed apps.
 */
public interface LoadStartCallback {
    void onLoadStart();
}
