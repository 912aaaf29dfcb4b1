/*
 * Ad without place or config; show passes through isAvailable's result.
 */
package app.ads.model;

import android.app.Activity;

public class NullAd extends Ad {

    public NullAd() {
    }

    @Override
    public void destroy() {
        throw null;
    }

    @Override
    public boolean isAvailable() {
        // With loadTime left at 0, the elapsed time far exceeds 58 minutes, so this returns false.
        if (System.currentTimeMillis() - loadTime < 58 * 60 * 1000) {
            throw null;
        }
        return false;
    }

    @Override
    public boolean show(Activity activity) {
        if (isAvailable()) {
            return true;
        }
        return false;
    }
}
