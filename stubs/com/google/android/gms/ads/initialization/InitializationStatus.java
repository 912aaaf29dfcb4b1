/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: the status given when initialization completes.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
