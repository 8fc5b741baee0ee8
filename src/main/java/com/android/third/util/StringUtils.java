package com.android.third.util;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isBlank(CharSequence text) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence text) {
		return !isBlank(text);
	}
}
