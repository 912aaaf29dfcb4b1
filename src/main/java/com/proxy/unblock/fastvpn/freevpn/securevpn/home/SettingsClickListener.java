/*
 * Tap handler that starts SettingsActivity from MainActivity with a plain explicit intent and no
 * request code, so no result comes back to the home screen.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SettingsClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      activity.startActivity(new Intent(activity, SettingsActivity.class));
   }
}
