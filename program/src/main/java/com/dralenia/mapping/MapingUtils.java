package com.dralenia.mapping;

/**
 * Conversions between the char arrays the records hold and the strings the mapping stores.
 */
public final class MapingUtils {

	private MapingUtils() {
	}

	/**
	 * Null stays null.
	 */
	public static String asString(char[] value) {
		return value == null ? null : new String(value);
	}

	public static char[] asCharArray(String value) {
		return value == null ? null : value.toCharArray();
	}
}
