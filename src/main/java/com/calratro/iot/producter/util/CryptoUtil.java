package com.calratro.iot.producter.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Digests for the login and the request signatures: lower-case hex SHA-256 of the UTF-8 text.
 * The server keeps the digest of the password, so the password itself never travels.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * The password's digest, as the login sends it; null when it cannot be made.
     */
    public static String encrypt(String password) {
        return hash(password);
    }

    /**
     * The same digest as {@link #encrypt(String)}, as the signed requests use it.
     */
    public static String hashPassword(String password) {
        // Both names give the same digest. The signed requests and the login must match what the
        // server keeps.
        return encrypt(password);
    }

    public static String hash(String text) {
        // A null text gives a null digest.
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            // %064x pads to 64 hex digits, keeping the leading zeros that BigInteger drops.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null instead of throwing.
            return null;
        }
    }
}
