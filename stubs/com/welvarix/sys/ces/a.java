/*
 * Stand-in for the app's native signer, whose library can't be had here. meta(601, ...) signs
 * the content: here its SHA-256 digest, so the same content always gives the same signature.
 */
package com.welvarix.sys.ces;

import java.security.MessageDigest;

public final class a {
    public static Object meta(int op, Object arg, byte[] content) throws Exception {
        if (op != 601) {
            throw new IllegalArgumentException("unknown op " + op);
        }
        return MessageDigest.getInstance("SHA-256").digest(content);
    }
}
