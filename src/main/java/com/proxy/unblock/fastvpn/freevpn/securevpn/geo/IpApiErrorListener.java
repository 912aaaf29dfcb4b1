package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.common.Preferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IpApiErrorListener implements Response.ErrorListener {
   public final LocationActivity activity;

   public IpApiErrorListener(LocationActivity activity) {
      this.activity = activity;
   }

   /**
    * Loading is hidden only when the map has already loaded; otherwise the indicator stays up.
    */
   @Override
   public final void onErrorResponse(VolleyError ex) {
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
