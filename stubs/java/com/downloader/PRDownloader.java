/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served: downloads a
 * URL into a folder under a file name, over HTTP.
 */
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
