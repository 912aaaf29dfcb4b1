/*
 * Opens the server list screen from home only while the VPN is connected or disabled; in any other
 * state it shows a wait toast instead.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import android.content.Intent;
import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.helper.AppHelper;
import app.vpn.connect.ui.ConnectFragment;
import app.vpn.connect.agent.ConnectAgent;
import app.vpn.connect.agent.ConnectState;

public final class LinesClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public LinesClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (ConnectAgent.getConnectionStatus() == ConnectState.CONNECTED || ConnectAgent.getConnectionStatus() == ConnectState.DISABLED) {
         // Started for a result, so the outcome returns to MainActivity under
         // ConnectFragment.REQUEST_CODE_SERVER_SELECT.
         activity.startActivityForResult(new Intent(activity, LinesActivity.class), ConnectFragment.REQUEST_CODE_SERVER_SELECT);
      } else {
         AppHelper.showToast(activity, R.string.home_lines_wait_toast);
      }

   }
}
