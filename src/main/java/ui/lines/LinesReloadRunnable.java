/*
 * Calls the lines activity's showVpnMessage when run, so that call can be posted or delayed as a
 * task, like LinesReloadClickListener does on a tap.
 */
package ui.lines;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// ruft showVpnMessage der activity auf
public final class LinesReloadRunnable implements Runnable {
    public final LinesActivity activity; // reference activity

    public LinesReloadRunnable(LinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showVpnMessage();
    }
}
