/*
 * Callback contract for reporting download progress and the finished file.
 */
package com.android.third.downloader.dowload;

import java.io.File;

/**
 * 下载回调
 */
public interface OnDownload {
    void onDownloadFinished(File file);

    void onDownloading(String version, int progress);
}
