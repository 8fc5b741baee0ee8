package com.android.third.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes debug and error messages to the Android log.
 */
public final class DebugUtil {

	private DebugUtil() {
	}

	public static void debug(String msg) {
		Log.d("DebugUtil", msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	/**
	 * The throwable's stack trace as text.
	 */
	public static String getCrashInfo(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
