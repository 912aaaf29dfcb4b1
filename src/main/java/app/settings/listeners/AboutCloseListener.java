/*
 * Closes the about screen when the attached view is clicked, by finishing the activity passed to
 * the constructor.
 */
package app.settings.listeners;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.AboutActivity;

public final class AboutCloseListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }
}
