package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IpApiErrorListener implements Response.ErrorListener {
   public final LocationActivity activity;

   public IpApiErrorListener(LocationActivity activity) {
      this.activity = activity;
   }

   /**
    * Loading is hidden when the map has already loaded; otherwise the failure is counted, and
    * the second one ends the loading.
    */
   @Override
   public final void onErrorResponse(VolleyError ex) {
      LocationActivity activity = this.activity;

      try {
         ex.getMessage();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (activity.mapLoaded) {
         activity.hideLoading();
      } else {
         activity.onLookupFailed();
      }

   }
}
