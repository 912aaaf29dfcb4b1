/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: a request carries only the location it is
 * given. post() is the stand-ins' own way of answering on the main thread after a call returns.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public final Location location;

    AdRequest(Location location) {
        this.location = location;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(location);
        }
    }
}
