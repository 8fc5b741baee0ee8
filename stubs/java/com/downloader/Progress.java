/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served: the bytes
 * fetched so far and the file's full size.
 */
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
