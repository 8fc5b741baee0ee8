/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
