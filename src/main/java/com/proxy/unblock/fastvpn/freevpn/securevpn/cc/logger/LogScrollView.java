/*
 * A log scroll view that tracks whether it should stay pinned to the bottom: pressing a finger on
 * it clears the flag, and scrolling back to the bottom sets it again.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LogScrollView extends ScrollView {
    public boolean stickToBottom = true;

    public LogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is when the offset equals the last child's height minus this view's height,
        // and it must match exactly.
        if (t == getChildAt(getChildCount() - 1).getHeight() - getHeight()) {
            stickToBottom = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stickToBottom = false;
        }
        return super.onTouchEvent(event);
    }
}
