package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A {@link AppCompatSeekBar} that draws tick marks.
 */
public class SeekBarTicks extends AppCompatSeekBar {
    /** The tick mark paint. */
    public Paint mTickPaint;

    /** The height fraction of the tick mark in proportion to the available height. */
    public float mTickHeightFraction = 0.6f;

    public SeekBarTicks(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Obtain the progress styles from the theme.
        final int[] attrsArray = new int[]{android.R.attr.secondaryProgress};
        final TypedArray theme =
                context.obtainStyledAttributes(attrs, attrsArray, android.R.attr.seekBarStyle, 0);

        mTickPaint = new Paint();
        mTickPaint.setColor(context.getResources().getColor(android.R.color.white));

        theme.recycle();
    }

    /**
     * Draw tick marks.
     *
     * @param canvas the canvas.
     */
    public final void drawTicks(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingBottom() - getPaddingTop();
        int radius = (int) ((height - (height * mTickHeightFraction)) / 2);
        float step = (float) width / getMax();

        // Draw a tick mark at each step
        for (int i = 1; i < getMax(); i++) {
            float x = getPaddingLeft() + i * step;
            canvas.drawLine(
                    x,
                    getPaddingTop() + radius,
                    x,
                    getHeight() - getPaddingBottom() - radius,
                    mTickPaint);
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Draw ticks first so that they are behind the thumb.
        drawTicks(canvas);
        super.onDraw(canvas);
    }
}
