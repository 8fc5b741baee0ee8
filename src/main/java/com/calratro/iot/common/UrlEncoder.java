package com.calratro.iot.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a value to go into a URL's query.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    /**
     * Spaces become "+", as in form encoding.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
