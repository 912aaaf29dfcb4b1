/*
 * Checks two results of Signer under Robolectric: the certificate hash read from the package's
 * installed signatures, and the signature of a parameter string, rebuilt here as a SHA-256 hex
 * digest.
 */
package com.welvarix.sys.ces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.region.DeviceIds;

import com.facebook.internal.s0.AdHelper;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import testutil.AppTest;

public class SignerTest extends AppTest {

    @Test
    public void certificateHashIsTheSha1OfTheFirstSignature() throws Exception {
        PackageManager pm = app().getPackageManager();
        PackageInfo info = pm.getPackageInfo(app().getPackageName(), 0);
        // Replaces the package's signatures with one known signature so getCertificateSha1 reads
        // these four bytes.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(pm).installPackage(info);
        assertEquals("12DADA1FFF4D4787ADE3333147202C3B443E376F", Signer.getCertificateSha1());
    }

    @Test
    public void signedParametersCarryDeviceVersionAndTime() throws Exception {
        // Seconds are sampled on both sides of sign because the call can cross a second boundary;
        // each second in between is tried, and one match passes.
        long before = System.currentTimeMillis() / 1000;
        String sign = Signer.sign("type=2");
        long after = System.currentTimeMillis() / 1000;
        boolean matched = false;
        for (long t = before; t <= after; t++) {
            String content = "type=2_" + DeviceIds.getUuid() + "_1_" + t;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            matched |= AdHelper.toHex(digest).equals(sign);
        }
        assertTrue(sign, matched);
    }
}
