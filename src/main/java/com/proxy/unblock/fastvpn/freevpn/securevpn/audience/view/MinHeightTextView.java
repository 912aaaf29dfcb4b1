/*
 * Text view that, once inflated, hides its parent when the parent is shorter than the
 * ad_native_icon_height dimension, logging both values.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.internal.s0.AdHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

public class MinHeightTextView extends AppCompatTextView {

    public float minHeight;

    public MinHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Read in pixels, matching the pixel height returned by getHeight.
        minHeight = context.getResources().getDimension(R.dimen.ad_native_icon_height);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The check is posted so it runs on a later main-thread turn, giving layout a chance to
        // set the parent's height; a parent at height 0 is hidden too.
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parent;
                    int parentViewHeight = parentView.getHeight();
                    if (parentViewHeight < minHeight) {
                        parentView.setVisibility(GONE);
                    }
                    // Logged whether or not the parent was hidden.
                    AdHelper.debug("minHeight = " + minHeight + " parentHeight = " + parentViewHeight);
                }
            }
        });
    }
}
