/*
 * Fills the view with a multi-color linear gradient that scrolls diagonally. onSizeChanged builds
 * the gradient so the whole color run spans ten view sizes. Each onDraw advances phase and shifts
 * the gradient through a local matrix. While isAnimating is set, it also invalidates again to
 * request the next frame.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动态的背景色
 */
public class AnimationBackgroundView extends View {

    // 画笔
    public Paint paint;
    // 渐变用的Shader
    public LinearGradient gradient;
    // 动画是否显示
    public boolean isAnimating = true;

    public int matrixIndex = -1;

    public float accelerateRatio = 0.01f;

    public static int[] gradientColors = new int[]{0xfffe8b4a, 0xffeb395e, 0xffcf488b,
            0xff9e58b7, 0xff7a6abe, 0xff428ac5, 0xff34a3a9, 0xff43c379,
            0xff88b761, 0xffddbe3e, 0xfffe8b4a};

    //提前申请出来的缓存
    public final Matrix[] matrices = new Matrix[]{new Matrix(),
            new Matrix(), new Matrix(), new Matrix(), new Matrix()};


    public AnimationBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 更新矩阵
     */
    public final void updateMatrix(int width, int height) {
        // Pre-incrementing from -1 gives index 0 first, then cycles through the five preallocated
        // matrices so no Matrix is created per frame; gradient must already have been built by
        // onSizeChanged.
        final int index = ++matrixIndex % 5;
        Matrix matrix = matrices[index];
        matrix.reset();
        matrix.setTranslate(width * phase, height * phase);
        gradient.setLocalMatrix(matrix);
    }

    public float phase;

    @Override
    public void onDraw(Canvas canvas) {
        // The per-frame step is 0.01 + ratio * 0.09: 0.0109 at the default 0.01, and 0.1 at ratio
        // 1. The modulo of 10 keeps phase in [0, 10), one full gradient length, so the wrap lines
        // up with the REPEAT tiling.
        phase += 0.01f + accelerateRatio * 0.09;
        phase = phase % (gradientColors.length - 1);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // 更新Matrix
        updateMatrix(width, height);

        // 绘制
        canvas.drawRect(0, 0, width, height, paint);

        // invalidate
        if (isAnimating) invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int count = gradientColors.length - 1;
        float[] positions = new float[gradientColors.length];
        // With 11 colors, count is 10 and step is 0.1, giving evenly spaced stops 0, 0.1 and so on
        // up to 1.0.
        final float step = 1.0f / count;
        for (int i = 0; i < count + 1; ++i) {
            positions[i] = step * i;
        }

        gradient = new LinearGradient(0, 0,
                count * w, count * h, gradientColors, positions, Shader.TileMode.REPEAT);

        paint.setShader(gradient);
        updateMatrix(w, h);
        invalidate();
    }

    public void setAccelerateRatio(float ratio) {
        this.accelerateRatio = ratio;
        invalidate();
    }
}
