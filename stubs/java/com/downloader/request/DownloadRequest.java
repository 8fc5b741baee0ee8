/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served: one download,
 * run on its own thread into a temporary file that takes the given name once complete; the
 * listeners hear of it on the main thread.
 */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static int lastId;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /** Downloads here are not paused. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        // The listener is ignored in this stub, and no download can be paused or resumed, unlike
        // PRDownloader, which pauses and resumes a download by its id.
        return this;
    }

    /** Downloads here are not cancelled. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        // The listener is ignored in this stub, and no download can be cancelled, unlike
        // PRDownloader, which cancels a download by its id.
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        if (startListener != null) {
            startListener.onStartOrResume();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Error error = fetch();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }, "prdownloader").start();
        return ++lastId;
    }

    /** Null when the file is in place, else the error. */
    private Error fetch() {
        File dir = new File(dirPath);
        dir.mkdirs();
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            // No timeout or Range header is set in this stub, so an interrupted download starts
            // again from the first byte, where PRDownloader resumes from the part already written.
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return new Error();
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    if (progressListener != null && total > 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(new Progress(current, total));
                            }
                        });
                    }
                }
            }
            return temp.renameTo(new File(dir, fileName)) ? null : new Error();
        } catch (IOException e) {
            temp.delete();
            return new Error();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
