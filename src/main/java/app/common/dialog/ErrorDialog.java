package app.common.dialog;

import androidx.fragment.app.FragmentActivity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

/**
 * Tells of an error with a title, a message and one OK button.
 */
public class ErrorDialog extends ActionDialog {

    public ErrorDialog(FragmentActivity activity, int title, int message, boolean cancelable) {
        super(activity, R.style.DarkDialog);
        setCancelable(cancelable);
        setContent(title, activity.getString(message), android.R.string.ok, 0);
    }
}
