package app.common.dialog;

import androidx.fragment.app.FragmentActivity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

/**
 * Asks whether to go on with the action that its message names: OK confirms, Cancel cancels.
 */
public class ConfirmDialog extends ActionDialog {

    public ConfirmDialog(FragmentActivity activity, int message) {
        super(activity, R.style.DarkDialog);
        setContent(0, activity.getString(message), android.R.string.ok, android.R.string.cancel);
    }
}
