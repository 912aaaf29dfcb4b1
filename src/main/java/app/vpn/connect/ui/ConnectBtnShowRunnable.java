/*
 * Makes the connect button view's timer text visible when run; it changes nothing else on the
 * view.
 */
package app.vpn.connect.ui;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn.ConnectBtnView;

public final class ConnectBtnShowRunnable implements Runnable {

    public final ConnectBtnView btnView;
    public ConnectBtnShowRunnable(ConnectBtnView btnView) {
        this.btnView = btnView;
    }

    @Override
    public void run() {
        btnView.timerText.setVisibility(View.VISIBLE);
    }
}
