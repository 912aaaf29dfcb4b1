/*
 * Draws a white circular progress arc starting at twelve o'clock, with either a close icon in the
 * top-left corner or a centered text label. The progress and showClose setters redraw at once.
 * setProgressNotInUiThread uses postInvalidate for callers off the UI thread.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.helper.AppHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import app.common.util.AppContext;

public class CircleProgressView extends View {

    public final Paint paint;
    public final RectF arcBounds;
    public Context context;
    public int maxProgress = 100;
    public int progress = 0;

    public String text;
    public boolean showClose;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Does not invalidate; the new text appears on the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(233, 233, 233));

        canvas.drawColor(Color.TRANSPARENT);

        // The 3 px inset keeps the 7 px stroke inside the view; bottom uses width, so the circle
        // is always as wide as the view whatever its height.
        arcBounds.left = 3;
        arcBounds.top = 3;
        arcBounds.right = width - 3;
        arcBounds.bottom = width - 3;

        // Stroke width and style are set again on every draw because the text branch leaves the
        // paint at width 2 and FILL.
        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Sweep is progress / maxProgress * 360 degrees, clockwise from -90: 25 of 100 gives 90,
        // ending at three o'clock.
        canvas.drawArc(arcBounds, -90, progress * 1.0f / maxProgress * 360, false, paint);

        if (showClose) {
            canvas.drawBitmap(AppHelper.resourceToBitmap(R.drawable.ad_ic_close), 0, 0, paint);
        } else {
            if (!TextUtils.isEmpty(text)) {
                paint.setStrokeWidth(2);
                int sp = 16;
                // Converts 16sp to pixels: a scaledDensity of 2 gives 32.5, which the int cast
                // truncates to 32.
                int textSizePx = (int) (sp * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
                paint.setTextSize(textSizePx);
                float fontProgressWidth = paint.measureText(text, 0, text.length());
                paint.setStyle(Paint.Style.FILL);
                paint.setTypeface(Typeface.SANS_SERIF);
                // x centers the text: a 200 px view with 40 px of text starts drawing at 80. y is
                // half of the height minus 6, plus half of 14dp.
                canvas.drawText(this.text, width / 2 - fontProgressWidth / 2, (height - 6) / 2 + AppHelper.dpToPx(14) / 2, paint); //绘制进度文字
            }
        }
    }

}
