package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.helper.AppHelper;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;

public final class LinesClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public LinesClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      // The lines screen opens only when the state is CONNECTED or DISABLED; any other state shows
      // a toast instead.
      if (ConnectAgent.getConnectionStatus() == ConnectState.CONNECTED || ConnectAgent.getConnectionStatus() == ConnectState.DISABLED) {
         // onActivityResult must check this same request code to handle the result.
         activity.startActivityForResult(new Intent(activity, LinesActivity.class), 2017);
      } else {
         AppHelper.showToast(activity, 2131886584);
      }

   }
}
