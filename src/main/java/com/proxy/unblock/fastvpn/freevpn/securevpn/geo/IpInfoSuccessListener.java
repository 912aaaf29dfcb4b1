/*
 * Volley success callback for the IpInfo lookup: unless mapLoaded is set, it parses the reply,
 * copies its fields onto LocationActivity and loads the map, then always hides loading.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import app.common.ip.IpInfo;
import app.helper.AppHelper;

import com.android.volley.Response;

public final class IpInfoSuccessListener implements Response.Listener<String> {
   public final LocationActivity activity;

   public IpInfoSuccessListener(LocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(String response) {
      LocationActivity activity = this.activity;
      AppHelper.logDebug("ip info b = " + response);

      try {
         if (!activity.mapLoaded) {
            IpInfo ipInfo = AppHelper.parseIpInfoJson(response);
            activity.serverIp = ipInfo.ip;
            activity.city = ipInfo.city;
            // Both countryCode and, below, country are set from ipInfo.country.
            activity.countryCode = ipInfo.country;
            activity.coordinates = ipInfo.loc;
            // loc must read like "lat,lon": without a comma coordinates[1] throws, the catch skips
            // region, country and loadMap, and finally still hides loading.
            String[] coordinates = activity.coordinates.split(",");
            String part = coordinates[0];
            activity.region = ipInfo.region;
            part = coordinates[1];
            activity.country = ipInfo.country;
            activity.loadMap();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         activity.hideLoading();
      }

   }
}
