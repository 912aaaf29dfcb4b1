/*
 * A frame layout that stores an animation duration in a public field, which the setter writes and
 * the start-delay getter reads back.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view;

import android.widget.FrameLayout;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.util.AppContext;
import androidx.core.content.ContextCompat;

public class AppInfoView extends FrameLayout {

    public long duration;

    static {
        // Resolves the primary color once when the class is loaded
        ContextCompat.getColor(AppContext.getContext(), R.color.colorPrimary);
    }

    public interface AnimListener {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        // Integer division truncates, so a duration of 500 gives a delay of 50 and a duration of 9
        // gives 0.
        return duration / 10L;
    }

    public void setAnimListener(AnimListener listener) {
    }

    public void setAppIcon(int iconRes) {
        throw null;
    }

    protected AppInfoView() {
        super(null);
    }
}
