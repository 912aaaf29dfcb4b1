/*
 * Opens LoggerActivity on a long press of the connect button, but only when the
 * key_enable_show_log_window preference is true and the button has a listener, which is cast to
 * ConnectFragment for its context. It always returns true, so the long press is consumed and no
 * click follows, even when nothing opens.
 */
package app.vpn.connect.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.Preferences;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger.LoggerActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;

public final class ConnectBtnLongClickListener implements View.OnLongClickListener {

    public final ConnectBtnView btnView;

    public ConnectBtnLongClickListener(ConnectBtnView view) {
        this.btnView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (btnView.connectListener != null) {
            ConnectFragment fragment = (ConnectFragment) btnView.connectListener;
            //Long click to show log window
            if (Preferences.getBoolean("key_enable_show_log_window")) {
                Context context = fragment.getContext();
                context.startActivity(new Intent(context, LoggerActivity.class));
            }
        }
        return true;
    }

}
