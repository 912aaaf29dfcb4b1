/*
 * Image view forced to screen width minus 60dp by 180dp, whatever its parent asks, with its
 * content drawn tilted 5 degrees counterclockwise about its center.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

import app.helper.AppHelper;
import android.content.Context;
import android.util.AttributeSet;

public class RotateImageView extends AppCompatImageView {
    @Override
    public void onDraw(Canvas canvas) {
        int top = getTop();
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();

        canvas.save();
        // Canvas coordinates are local to the view, so half of right minus left and half of bottom
        // minus top give the center; save and restore keep the tilt from affecting later drawing.
        canvas.rotate(-5,
                (right - left) / 2F,
                (bottom - top) / 2F);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = AppHelper.getScreenWidth() - AppHelper.dpToPx(60);
        int viewHeight = AppHelper.dpToPx(180);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
