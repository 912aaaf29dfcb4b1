/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: a loaded ad of one unit.
 */
package com.applovin.mediation;

public class MaxAd {
    public final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
