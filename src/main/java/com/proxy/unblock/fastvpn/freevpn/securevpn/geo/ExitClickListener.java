/*
 * Handles the exit tap on LocationActivity; with showCloseAd set it tries the "vpn_msg" ad first
 * and lets AdCloseListener finish later.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.ads.cache.AdCacheManager;

public final class ExitClickListener implements View.OnClickListener {
   public final LocationActivity activity;

   public ExitClickListener(LocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      LocationActivity activity = this.activity;
      // Finish now when no ad is wanted or showAd returns false, so an ad that fails to show never
      // blocks the exit.
      boolean finishNow = activity.showCloseAd ? !AdCacheManager.getInstance().showAd(activity, "vpn_msg", new AdCloseListener(activity)) : true;
      if (finishNow) {
         activity.finish();
      }

   }
}
