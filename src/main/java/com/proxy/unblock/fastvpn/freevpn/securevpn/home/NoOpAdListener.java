/*
 * One shared native-ad callback that declares no methods, keeping the interface's behaviour.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;

public final class NoOpAdListener implements NativeAdView.OnAdsCallback {
   public static final NoOpAdListener INSTANCE = new NoOpAdListener();
}
