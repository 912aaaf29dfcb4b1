/*
 * Builds two hex strings: the uppercase SHA-1 of the app's first signing certificate, and a
 * signature over the given params joined with the device ID, the app version and the current Unix
 * time in seconds.
 */
package com.welvarix.sys.ces;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.internal.s0.AdHelper;

import java.security.MessageDigest;
import java.util.Calendar;

public final class Signer {
    public static String getCertificateSha1() {
        try {
            // The context from SignConfig is used when it is set; otherwise the application
            // context is taken.
            Context context = SignConfig.getInstance().context != null
                    ? SignConfig.getInstance().context
                    : AdHelper.getContext().getApplicationContext();
            byte[] sign = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = digest.digest(sign);
            return AdHelper.toHex(digestBytes).toUpperCase();
        } catch (Throwable e) {
            // Any failure, such as a missing package or no signatures, returns this fixed fallback
            // instead of throwing.
            return "0000000000000000000000000000000000000000";
        }
    }

    public static String sign(String params) {
        int time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        String deviceId = SignConfig.getDeviceId();
        String appVersion = SignConfig.getAppVersion();
        // For params q=1 the signed content is q=1_<deviceId>_<appVersion>_<seconds>, so the same
        // params give a new signature each second.
        String content = params + "_" + deviceId + "_" + appVersion + "_" + time;

        String signature = "";
        try {
            signature = AdHelper.toHex((byte[]) a.meta(601, null, content.getBytes()));
        } catch (Throwable e) {
            // a signing failure leaves the result empty
        }
        return signature;
    }
}
