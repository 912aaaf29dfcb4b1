/*
 * A dialog that shows R.layout.dialog_loading; the layout is set in the constructor, so setMessage
 * may be called right after construction, before show.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

/**
 * A spinner with a message, shown while the app waits.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.message_text)).setText(message);
    }
}
