/*
 * Holds the 32-bit int and 64-bit long range limits as compile-time constants.
 */
package com.dralenia.util;

public class PrimitiveType {
	public static final int INTEGER_MIN_VALUE = -2147483648;
	public static final int INTEGER_MAX_VALUE = 2147483647;
	public static final long LONG_MIN_VALUE = -9223372036854775808L;
	public static final long LONG_MAX_VALUE = 9223372036854775807L;
}
