package com.dralenia.util;

/**
 * Math helpers.
 */
public final class MathUtil {

	private MathUtil() {
	}

	public static double pow(double base, double exponent) {
		return Math.pow(base, exponent);
	}
}
