/*
 * Reacts to a refreshing flag. True shows the progress bar at once, while false or null posts a
 * HideProgressRunnable instead of hiding it directly.
 */
package ui.lines;

import android.view.View;

import androidx.lifecycle.Observer;

import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// zeigt oder versteckt die ladeanzeige
public final class LinesRefreshObserver implements Observer<Boolean> {
    public final LinesActivity activity;   // reference activity

    public LinesRefreshObserver(LinesActivity activity) {
        this.activity = activity;
    }

    // rufen, wenn sich der wert ändert
    @Override
    public final void onChanged(Boolean isRefreshing) {

        AppHelper.logDebug("is refreshing = " + isRefreshing);
        // Updates are ignored while binding is null, since the progress bar is reached through it.
        if (activity.binding != null) {
            if (isRefreshing != null && isRefreshing) {
                activity.binding.progressBar.setVisibility(View.VISIBLE);
            } else {
                activity.binding.progressBar.post(new HideProgressRunnable(activity));
            }
        }
    }
}
