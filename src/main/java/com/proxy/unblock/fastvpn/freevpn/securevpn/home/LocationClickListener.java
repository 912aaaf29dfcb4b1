/*
 * Tap handler that passes MainActivity to LocationActivity.openIpInfo; all of the opening logic
 * lives in that static method.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

public final class LocationClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public LocationClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      LocationActivity.openIpInfo(this.activity);
   }
}
