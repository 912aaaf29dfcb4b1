package ui.lines;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// clicklistener, der showVpnMessage der activity aufruft
public final class LinesReloadClickListener implements View.OnClickListener {
    public final LinesActivity activity;  // reference activity

    public LinesReloadClickListener(LinesActivity activity) {
        this.activity = activity;
    }

    // rufen, wenn die ansicht geklickt wird
    @Override
    public final void onClick(View v) {
        // Same action as LinesReloadRunnable, triggered by a click instead of being scheduled.
        activity.showVpnMessage();
    }
}
