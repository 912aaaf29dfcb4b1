/*
 * Pairs a ShapeDrawable with mutable x and y offsets, both starting at zero.
 */
package app.indicator;

import android.graphics.drawable.ShapeDrawable;

public class IndicatorDot {
    public ShapeDrawable drawable;
    public float offsetX = 0, offsetY = 0;

    public IndicatorDot(ShapeDrawable dot) {
        this.drawable = dot;
    }
}
