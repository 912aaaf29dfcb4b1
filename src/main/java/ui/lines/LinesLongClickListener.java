package ui.lines;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// lange clicklistener für die activity
public final class LinesLongClickListener implements View.OnLongClickListener {
    public final LinesActivity activity;  // reference activity

    public LinesLongClickListener(LinesActivity activity) {
        this.activity = activity;
    }

    // rufen, wenn die ansicht lang geklickt wird
    @Override
    public final boolean onLongClick(View v) {
        // Turns on the ping time before the status text is redrawn, so the new text shows it.
        activity.showPingCost = true;
        activity.updateStatusText();
        // Returns false, so the long press is not consumed and the normal click can still fire on
        // release.
        return false;
    }
}
