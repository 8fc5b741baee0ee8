/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served: a failed
 * download; the app reads nothing from it.
 */
package com.downloader;

/**
 * Empty, unlike PRDownloader's Error, which tells server from connection errors.
 */
public class Error {
}
