/*
 * A scroll view that takes over a gesture from its children once the finger has moved vertically
 * past the system touch slop, measured in raw screen coordinates from where the finger went down.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public int lastTouchY;
    public int touchSlop;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The slop is the scaled distance in pixels that a touch may drift before it counts as a
        // drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchEventY = (int) ev.getRawY();
                int deltaY = touchEventY - lastTouchY;
                // lastTouchY is not updated on move, so the delta is measured from the down point.
                // For example, with a slop of 8, a down at 100 and a move to 109 give a delta of 9
                // and the gesture is intercepted.
                if (Math.abs(deltaY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
