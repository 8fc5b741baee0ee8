package com.calratro.iot.producter.util;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the content texts of the server, which may hold HTML, as display text.
 */
public final class ContentFormatUtils {

    /**
     * Group 1 is the src value in single or double quotes. src must follow whitespace, and other
     * attributes may come before it.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    private ContentFormatUtils() {
    }

    /**
     * The text with its HTML applied and its line breaks kept.
     */
    public static CharSequence formatContent(String content) {
        // Plain line breaks would be lost in HTML, so they become <br> first.
        return Html.fromHtml(content.replace("\n", "<br>"));
    }

    /**
     * The addresses of the images in the HTML, in order.
     */
    public static List<String> extractImageUrls(String html) {
        List<String> urls = new ArrayList<>();
        // A null text gives an empty list.
        if (html != null) {
            Matcher matcher = IMG_SRC.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls;
    }
}
