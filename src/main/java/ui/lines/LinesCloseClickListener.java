package ui.lines;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.LinesActivity;

// schließt die activity bei klick
public final class LinesCloseClickListener implements View.OnClickListener {
    /**
     * Clicking any view this is set on ends the activity.
     */
    public final LinesActivity activity; // reference activity

    public LinesCloseClickListener(LinesActivity activity) {
        this.activity = activity;
    }

    // rufen, wenn die ansicht geklickt wird
    @Override
    public final void onClick(View v) {
        // aktivität schließen
        activity.finish();
    }
}
