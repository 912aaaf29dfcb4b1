/*
 * Builds a cancelable alert-style dialog that shows a string resource, a confirm button, a cancel
 * button and a native ad view. Each button tap closes the dialog and is then forwarded to the
 * listener inherited from ActionDialog.
 */
package ui.exit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.common.dialog.ActionDialog;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.ExitNativeNoLoadAdView;

// exit dialog
public class ExitAdDialog extends ActionDialog implements View.OnClickListener {

    /**
     * Public, and filled at the end of the constructor once the dialog_ad content view exists.
     */
    public ExitNativeNoLoadAdView adView;

    public ExitAdDialog(Activity activity, int content) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        String contentText = activity.getString(content);
        setCancelable(true);
        canceledOnTouchOutside = false;
        setContentView(R.layout.dialog_ad);
        TextView tvContent = findViewById(R.id.tv_content);
        // If an id is missing from the layout, the lookup yields null and the call throws. The
        // dialog is then dismissed instead of staying half-wired, but the ad view lookup below
        // still runs.
        try {
            tvContent.setText(contentText);
            findViewById(R.id.confirm_button).setOnClickListener(this);
            findViewById(R.id.cancel_button).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

        adView = findViewById(R.id.ad_native_exit);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_button) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (viewId == R.id.confirm_button) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
}
