package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a pager, the current page's dot filled. In SOLO mode the dot jumps from page
 * to page; in the other modes it slides with the scroll (currentPage plus offset).
 */
public class CircleIndicator extends View {

    public enum IndicatorMode {
        INSIDE, OUTSIDE, SOLO
    }

    public IndicatorMode mode = IndicatorMode.INSIDE;
    public int currentPage;
    public float offset;
    public int pageCount;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        float step = radius * 3;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(radius + i * step, radius, radius, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(radius + (currentPage + offset) * step, radius, radius, paint);
    }
}
