/*
 * Opens the stored coordinates in the Google Maps app, centred at zoom 12, and does nothing if no
 * installed app can handle the intent.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.geo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.location.LocationActivity;

import java.util.Locale;

public final class OpenMapsClickListener implements View.OnClickListener {
   public final LocationActivity activity;

   public OpenMapsClickListener(LocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      LocationActivity activity = this.activity;
      // coordinates is the "lat,lon" string the lookup listeners store, placed into the center
      // parameter as it is.
      String url = String.format(Locale.ENGLISH, "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", activity.coordinates);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.setPackage("com.google.android.apps.maps");
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
         activity.startActivity(intent);
      }

   }
}
