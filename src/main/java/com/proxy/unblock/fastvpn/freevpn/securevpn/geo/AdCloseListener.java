/*
 * Ad callback that finishes the LocationActivity it holds when the ad closes; every other ad event
 * does nothing.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import ads.listener.AdEventListener;

public class AdCloseListener implements AdEventListener {
  public final LocationActivity activity;

  public AdCloseListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdShown() {
    
  }

  @Override
  public void onAdNotShown(int code) {
    
  }

  @Override
  public void onAdClicked() {
    
  }

  /**
   * Finishing here completes the exit that ExitClickListener deferred while the ad was shown.
   */
  @Override
  public void onAdClosed() {
    activity.finish();
  }
}
