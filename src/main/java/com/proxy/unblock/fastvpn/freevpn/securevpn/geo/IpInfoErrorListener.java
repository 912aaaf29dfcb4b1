package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.common.Preferences;

import d.b.b.q;
import d.b.b.u;

public final class IpInfoErrorListener implements q.a {
   public final LocationActivity activity;

   public IpInfoErrorListener(LocationActivity activity) {
      this.activity = activity;
   }

   /**
    * Loading is hidden only when the map has already loaded; otherwise the indicator stays up.
    */
   @Override
   public final void c(u ex) {
      LocationActivity activity = this.activity;

      try {
         ex.getMessage();
         Preferences preferences = Preferences.INSTANCE;
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (activity.mapLoaded) {
         activity.hideLoading();
      }

   }
}
