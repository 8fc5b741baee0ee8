/*
 * Picks a charset name for a file's bytes: a UTF-16 byte order mark first, else UTF-8 when a
 * strict decode of every byte succeeds, else GBK. readAll and charsetOf are package-visible so
 * that FileTextReader can decode the very bytes that were tested; detect chains the two and
 * answers UTF-8 when the file cannot be read.
 */
package com.calratro.iot.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Tells the charset of a text file: a byte order mark, else UTF-8 when the bytes decode as UTF-8,
 * else GBK (the other encoding Chinese text files come in).
 */
public final class FileCharsetDetector {

    private FileCharsetDetector() {
    }

    public static String detect(File file) {
        try {
            return charsetOf(readAll(file));
        } catch (IOException e) {
            return "UTF-8";
        }
    }

    static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            return bytes;
        }
    }

    static String charsetOf(byte[] bytes) {
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe) {
            return "UTF-16LE";
        }
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
            return "UTF-16BE";
        }
        try {
            // REPORT makes any malformed or unmappable sequence throw instead of being replaced,
            // so one bad byte sends the text to GBK; an empty array decodes fine and gives UTF-8.
            Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }
}
