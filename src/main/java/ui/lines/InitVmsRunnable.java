/*
 * Logs a debug line and asks the lines activity's view model to load its servers. As a Runnable it
 * can be posted or run later.
 */
package ui.lines;

import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

public final class InitVmsRunnable implements Runnable {
    public final LinesActivity activity;

    public InitVmsRunnable(LinesActivity activity) {
        this.activity = activity;
    }

    // vm daten initialisieren
    @Override
    public final void run() {
        AppHelper.logDebug("init vms data...");
        activity.viewModel.loadServers();
    }
}
