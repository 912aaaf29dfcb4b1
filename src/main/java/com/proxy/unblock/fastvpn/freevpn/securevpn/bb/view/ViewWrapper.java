/*
 * Its width accessors carry @Keep, so code shrinking keeps them even with no direct callers.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view;

import androidx.annotation.Keep;

public class ViewWrapper {


    @Keep
    public int getWidth() {
        throw null;
    }

    @Keep
    public void setWidth(int width) {
        throw null;
    }

}
