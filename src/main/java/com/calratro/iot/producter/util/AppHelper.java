/*
 * Caches text values on disk in the app's cache folder, one file per key, named by the key's SHA-1
 * digest. Each file holds an expiry time in milliseconds on its first line and the value after it.
 * get reads that line first and deletes the file when the time has passed or the file can't be
 * read. The methods that touch the folder are synchronized on the one shared instance, either
 * directly or, for reset, through clearCache, so reads and writes within this process don't
 * interleave.
 */
package com.calratro.iot.producter.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache of server answers on disk, one file a key, each kept for the seconds it was put with.
 */
public class AppHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AppHelper instance;

    private final File cacheDir;

    private AppHelper(Context context) {
        cacheDir = new File(context.getCacheDir(), "appcache");
    }

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            // The first caller's context fixes the folder for the life of the process, and only
            // its application context is kept.
            instance = new AppHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The value put under the key, or null when there is none or it has expired.
     */
    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8))) {
            // A missing or non-numeric first line throws, which lands in the catch and removes the
            // file.
            long expiresAt = Long.parseLong(reader.readLine());
            if (System.currentTimeMillis() < expiresAt) {
                StringBuilder value = new StringBuilder();
                char[] buffer = new char[4096];
                for (int n; (n = reader.read(buffer)) != -1; ) {
                    value.append(buffer, 0, n);
                }
                return value.toString();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Reached when the entry has expired or failed to read; either way the file is removed so
        // later calls miss at once.
        file.delete();
        return null;
    }

    public synchronized void put(String key, String value, int cacheSeconds) {
        // If the folder can't be made, the value is dropped without notice.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileOf(key)), UTF8)) {
            // The long multiply keeps large lifetimes from overflowing int; for example, 3600
            // seconds stores now plus 3,600,000 ms.
            writer.write((System.currentTimeMillis() + cacheSeconds * 1000L) + "\n");
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(UTF8));
            // Zero-padded to 40 hex digits, so a digest with leading zero bytes still gives a
            // fixed-length name.
            return new File(cacheDir, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes the cached answers take. */
    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        // Counts only files directly in the folder; a missing folder makes listFiles return null
        // and the size 0.
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].length();
        }
        return size;
    }

    /** Drops every cached answer. */
    public synchronized void clearCache() {
        File[] files = cacheDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Forgets what was cached for the signed-in account, as when its password changes. */
    public void reset() {
        clearCache();
    }
}
