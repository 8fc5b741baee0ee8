package com.android.third.util;

import android.util.Log;

/**
 * Writes debug and error messages to the Android log.
 */
public final class DebugUtil {

	private DebugUtil() {
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
