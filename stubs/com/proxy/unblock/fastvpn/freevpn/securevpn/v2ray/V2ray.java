/*
 * Stand-in for the VPN engine's crypto, whose native code can't run here. It passes text through
 * unchanged, so the stub server and the bundled assets speak plain JSON: d and e for the query,
 * f for replies and assets, getCryptKey for the preference store's key.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray;

import android.content.Context;

public class V2ray {

    public static String getCryptKey(Context context) {
        return context.getPackageName();
    }

    public static String d(Context context, String query) {
        return query;
    }

    public static String e(Context context, String query) {
        return query;
    }

    public static String f(Context context, String text) {
        return text;
    }
}
