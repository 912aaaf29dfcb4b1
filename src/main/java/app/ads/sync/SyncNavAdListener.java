/*
 * Passes an AdmobNative result to its SyncAdLoader. Success records match "1", reports, then
 * completes the load. An error records "0" before onLoadFailed moves to the next unit, so the
 * entry names the unit that failed.
 */
package app.ads.sync;

import app.ads.model.Ad;
import ads.listener.AdResultCallback;

public class SyncNavAdListener implements AdResultCallback {
    public final SyncAdLoader loader;
    public SyncNavAdListener(SyncAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdResolved(Ad ad) {
        SyncAdLoader.addRequestParam(loader, true);
        loader.reportResult();
        SyncAdLoader.onLoadSuccess(loader, ad);
    }

    @Override
    public void onAdError(int errorCode) {
        SyncAdLoader.addRequestParam(loader, false);
        loader.onLoadFailed(errorCode);
    }

    @Override
    public void onLoadStarted() {

    }
}
