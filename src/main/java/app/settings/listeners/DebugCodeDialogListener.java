/*
 * Handles the OK button of the test code dialog. The text typed into the dialog's field is
 * Base64-encoded and compared with a fixed encoded value. On a match, an explicit action intent is
 * started, addressed to this app's own package.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import app.common.util.AppInfo;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Objects;

public final class DebugCodeDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final EditText passwordInput;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        EditText passwordInput = this.passwordInput;
        Objects.requireNonNull(activity);
        String origin = passwordInput.getText().toString();
        // NO_WRAP keeps a trailing newline out of the encoding, which the exact string comparison
        // below would otherwise reject; getBytes uses the platform default charset.
        String encode = Base64.encodeToString(origin.getBytes(), Base64.NO_WRAP);
        // Opens the debug info screen when the entered code matches
        if (TextUtils.equals(encode, "OTYxMjM0")) {
            Intent intent = new Intent();
            intent.setAction("com.free.connect.DEBUG_INFO");
            // Limiting the intent to this package stops the action from resolving to another app.
            intent.setPackage(AppInfo.getPackageName());
            activity.startActivity(intent);
        }
    }

    public DebugCodeDialogListener(SettingsActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }
}
