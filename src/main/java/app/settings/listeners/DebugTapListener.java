/*
 * Counts taps on a settings view. When three taps fall close enough together, it shows a dialog
 * asking for a test code, and DebugCodeDialogListener handles that dialog's OK button. Tap times
 * and the tap count live on SettingsActivity, so this listener keeps no state of its own.
 */
package app.settings.listeners;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.common.util.TimeUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

public final class DebugTapListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        // Three taps within three seconds open the test code dialog
        SettingsActivity settingsActivity = activity;
        // pendingCount modulo 3 picks the slot to write: taps 1, 2 and 3 fill slots 0, 1 and 2,
        // then tap 4 wraps back to slot 0.
        int index = settingsActivity.pendingCount % 3;
        settingsActivity.timestamps[index] = System.currentTimeMillis();
        settingsActivity.pendingCount += 1;

        long[] timestamps = settingsActivity.timestamps;
        // Span between the first and third slot, from TimeUtils.elapsed with 1000; it stays zero
        // when slot 0 is empty or slot 2 is not later than slot 0.
        long delta = (timestamps[0] > 0) && (timestamps[2] > timestamps[0])
                ? TimeUtils.elapsed(timestamps[2], timestamps[0], 1000)
                : 0;

        if (settingsActivity.pendingCount % 3 == 0) {
            // The dialog is skipped when the third slot was never set or the span exceeds 3.
            if (!(settingsActivity.timestamps[2] == 0 || delta > 3)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                EditText editText = new EditText(settingsActivity);
                editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                builder.setView(editText);
                builder.setTitle("Test code");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        R.string.test_code_ok,
                        new app.settings.listeners.DebugCodeDialogListener(settingsActivity, editText)
                );
                builder.setNegativeButton(R.string.test_code_cancel, null);
                builder.show();
            }
            // Every slot is cleared after each third tap, whether or not the dialog showed, so the
            // next round starts empty.
            settingsActivity.timestamps[0] = 0;
            settingsActivity.timestamps[1] = 0;
            settingsActivity.timestamps[2] = 0;
        }
    }

    public DebugTapListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
