/*
 * A WebView that, on API level 25 and lower, is built on a context created from an empty
 * Configuration instead of the given context.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {

    public FixedWebView(Context context, AttributeSet attrs) {
        // needsTempFix has to be static because an argument to super() cannot call instance
        // methods.
        super(needsTempFix() ? context.createConfigurationContext(new Configuration()) : context, attrs);
    }

    private static boolean needsTempFix() {
        return Build.VERSION.SDK_INT <= 25;
    }
}
