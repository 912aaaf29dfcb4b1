/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: an error code; -5001 means no ad could load.
 */
package com.applovin.mediation;

public class MaxError {
    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
