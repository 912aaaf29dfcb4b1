package app.common.dialog;

import android.app.Activity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

/**
 * Shown when the app is older than the minimum version: its one button goes to the store page
 * through listener.onConfirm.
 */
public class VersionUpdateDialog extends ActionDialog {

    public VersionUpdateDialog(Activity activity) {
        super(activity, R.style.DarkDialog);
        setCancelable(false);
        setContent(R.string.update_title, activity.getString(R.string.update_message), R.string.update_now, 0);
    }
}
