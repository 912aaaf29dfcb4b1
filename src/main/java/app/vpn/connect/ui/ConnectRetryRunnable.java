/*
 * When run, asks the fragment to show its content ads dialog; nothing else about the retry happens
 * here.
 */
package app.vpn.connect.ui;

public final class ConnectRetryRunnable implements Runnable {

    public final ConnectFragment fragment;
    public ConnectRetryRunnable(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showContentAdsDialog();
    }

}
