/*
 * Shows a title, a message and up to two buttons from R.layout.dialog_action, and forwards the
 * button taps. Subclasses call setContent from their constructor. A tap lands in onClick, which
 * dismisses the dialog and then calls listener.onConfirm or onCancel according to the button's id.
 * listener is read at tap time, so it may be set any time before the tap.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

/**
 * A dialog that reports its confirm and cancel buttons to listener, dismissing itself first.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {

    public ActionDialogListener listener;

    /**
     * Applied when the dialog starts; false keeps taps outside from closing it.
     */
    public boolean canceledOnTouchOutside = true;

    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Shows R.layout.dialog_action with the given texts; a 0 title or cancel hides that view.
     */
    protected void setContent(int title, CharSequence message, int confirm, int cancel) {
        // setContentView must come first, because each findViewById below returns null until the
        // layout is in place.
        setContentView(R.layout.dialog_action);
        TextView titleView = findViewById(R.id.title);
        if (title != 0) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.message_text)).setText(message);
        TextView confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(this);
        TextView cancelButton = findViewById(R.id.cancel_button);
        if (cancel != 0) {
            cancelButton.setText(cancel);
            // Only a shown cancel button gets this listener, so with cancel 0 a tap never produces
            // onCancel.
            cancelButton.setOnClickListener(this);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!canceledOnTouchOutside) {
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the call lets the listener open another dialog; with no listener the
        // tap still closes this one.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.confirm_button) {
            listener.onConfirm();
        } else if (v.getId() == R.id.cancel_button) {
            listener.onCancel();
        }
    }

    public interface ActionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
