/*
 * Click listener that finishes the LoggerActivity it was built with; the clicked view is ignored,
 * so one instance can serve several views.
 */
package app.log.viewer;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger.LoggerActivity;

/**
 * Closes the given LoggerActivity, whichever view was clicked.
 */
public final class LoggerCloseListener implements View.OnClickListener {
    public final LoggerActivity activity;

    public LoggerCloseListener(final LoggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
