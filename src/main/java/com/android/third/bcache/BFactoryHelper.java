/*
 * Process-wide holder for one BFactory; getBFactory returns null until setBFactory runs.
 */
package com.android.third.bcache;

/**
 * Holds a shared BFactory instance.
 */
public final class BFactoryHelper {

	private static BFactory bFactory;

	public static BFactory getBFactory() {
		return bFactory;
	}

	public static void setBFactory(BFactory bFactoryIn) {
		bFactory = bFactoryIn;
	}
}
