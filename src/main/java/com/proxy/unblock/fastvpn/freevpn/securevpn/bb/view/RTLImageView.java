/*
 * An image view that mirrors itself horizontally for right-to-left layouts by rotating 180 degrees
 * about the Y axis.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RTLImageView extends AppCompatImageView {

    @Override
    public void setLayoutDirection(int layoutDirection) {
        // Other direction values leave the rotation unchanged, and super is not called.
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            setRotationY(0f);
        } else if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            setRotationY(180f);
        }
    }

    protected RTLImageView() {
        super(null, null);
    }
}
