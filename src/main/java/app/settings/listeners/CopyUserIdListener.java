/*
 * Copies the device UUID from DeviceIds to the system clipboard as plain text when clicked, then
 * confirms with a toast shown on the about screen.
 */
package app.settings.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.helper.AppHelper;
import app.region.DeviceIds;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.AboutActivity;

public final class CopyUserIdListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View v) {
        ClipboardManager clipboardManager =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service can be null; then nothing is copied and no toast appears, so the
        // click does nothing visible.
        if (clipboardManager != null) {
            ClipData clipdata = ClipData.newPlainText("feedback user id", DeviceIds.getUuid());
            clipboardManager.setPrimaryClip(clipdata);
            AppHelper.showToastText(activity, "Copy Success");
        }
    }

    public CopyUserIdListener(AboutActivity activity) {
        this.activity = activity;
    }
}
