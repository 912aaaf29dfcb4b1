/*
 * Hides the lines screen's progress bar when run. LinesRefreshObserver posts it to that bar, so
 * the change waits in the view's message queue.
 */
package ui.lines;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// versteckt die ladeanzeige
public final class HideProgressRunnable implements Runnable{
    public final LinesActivity activity; // reference from activity

    public HideProgressRunnable(LinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.binding.progressBar.setVisibility(View.GONE); // ansicht unsichtbar
    }
}
