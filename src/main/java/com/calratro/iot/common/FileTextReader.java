package com.calratro.iot.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a whole text file in the charset it is written in.
 */
public final class FileTextReader {

    private FileTextReader() {
    }

    public static String read(String path) throws IOException {
        File file = new File(path);
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), FileCharsetDetector.detect(file))) {
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
        }
        // A byte order mark is not part of the text.
        return text.length() > 0 && text.charAt(0) == '\uFEFF' ? text.substring(1) : text.toString();
    }
}
