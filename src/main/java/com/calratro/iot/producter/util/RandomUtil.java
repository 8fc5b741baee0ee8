/*
 * Makes random strings of letters and digits, each character drawn on its own from one shared
 * SecureRandom.
 */
package com.calratro.iot.producter.util;

import java.security.SecureRandom;

/**
 * Random text for the request nonces.
 */
public final class RandomUtil {

    /**
     * 62 symbols, each picked with equal chance by nextInt(62).
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * Letters and digits, length long.
     */
    public static String randomString(int length) {
        // A length of zero gives an empty string; a negative length throws here.
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
