package com.calratro.iot.producter.util;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files and folders, and their display.
 */
public final class FileSizeUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtil() {
    }

    /**
     * The size of the file, or of everything under the folder, in the unit given: 1 bytes, 2 KB,
     * 3 MB, 4 GB.
     */
    public static double getFileSizeInUnit(String path, int unit) {
        // Example: 2048 bytes at unit 2 gives 2048 / 1024 = 2.0. Unit 1 divides by 1, so the
        // result is plain bytes.
        return sizeOf(new File(path)) / Math.pow(1024, unit - 1);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder. Those last
        // two count as 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * A byte count in the largest unit it reaches, with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        // Stops at TB, so 2048 TB shows as "2048.00TB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Under 1024 the count stays whole, e.g. 512 gives "512B".
        return unit == 0 ? bytes + UNITS[0] : String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
    }
}
