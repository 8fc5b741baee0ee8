package com.calratro.iot.common;

import java.io.File;
import java.io.IOException;

/**
 * Reads a whole text file in the charset it is written in.
 */
public final class FileTextReader {

    private FileTextReader() {
    }

    public static String read(String path) throws IOException {
        // The same bytes pick the charset and are decoded. A read failure reaches the caller.
        byte[] bytes = FileCharsetDetector.readAll(new File(path));
        String text = new String(bytes, FileCharsetDetector.charsetOf(bytes));
        // A byte order mark is not part of the text.
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }
}
