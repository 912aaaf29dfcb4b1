/*
 * Image view that, once inflated, hides its parent when the parent is shorter than the
 * ad_native_icon_height dimension.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

public class MinHeightImageView extends AppCompatImageView {

    public float minHeight;

    public MinHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // getDimension returns pixels, so the later comparison against getHeight is in pixels too.
        minHeight = context.getResources().getDimension(R.dimen.ad_native_icon_height);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Posting defers the check to a later main-thread turn so the parent's height can come
        // from layout; a parent still at height 0 is hidden as well.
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
                }
            }
        });
    }
}
