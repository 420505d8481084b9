package com.dralenia.tools;

/**
 * Array helpers: null-safe copies and comparisons of the key, id and secret arrays.
 */
public final class Arrays {

	private Arrays() {
	}

	/**
	 * A copy of the array, or null for null.
	 */
	public static byte[] clone(byte[] data) {
		return data == null ? null : data.clone();
	}

	public static char[] clone(char[] data) {
		return data == null ? null : data.clone();
	}

	public static int[] clone(int[] data) {
		return data == null ? null : data.clone();
	}

	public static long[] clone(long[] data) {
		return data == null ? null : data.clone();
	}

	/**
	 * A deep copy of nested arrays, one level down.
	 */
	public static byte[][] clone(byte[][] data) {
		if (data == null) {
			return null;
		}
		byte[][] copy = new byte[data.length][];
		for (int i = 0; i < data.length; i++) {
			copy[i] = clone(data[i]);
		}
		return copy;
	}

	public static char[][] clone(char[][] data) {
		if (data == null) {
			return null;
		}
		char[][] copy = new char[data.length][];
		for (int i = 0; i < data.length; i++) {
			copy[i] = clone(data[i]);
		}
		return copy;
	}

	/**
	 * True when both are null or both hold the same values.
	 */
	public static boolean areEqual(byte[] a, byte[] b) {
		return java.util.Arrays.equals(a, b);
	}

	public static boolean areEqual(char[] a, char[] b) {
		return java.util.Arrays.equals(a, b);
	}

	public static boolean areEqual(int[] a, int[] b) {
		return java.util.Arrays.equals(a, b);
	}

	public static byte[] copyOf(byte[] data, int newLength) {
		return java.util.Arrays.copyOf(data, newLength);
	}

	public static char[] copyOf(char[] data, int newLength) {
		return java.util.Arrays.copyOf(data, newLength);
	}

	public static byte[] copyOfRange(byte[] data, int from, int to) {
		return java.util.Arrays.copyOfRange(data, from, to);
	}

	/**
	 * The arrays one after another; a null array adds nothing.
	 */
	public static byte[] concatenateByteArrays(byte[]... arrays) {
		int length = 0;
		for (byte[] a : arrays) {
			length += a == null ? 0 : a.length;
		}
		byte[] result = new byte[length];
		int pos = 0;
		for (byte[] a : arrays) {
			if (a != null) {
				java.lang.System.arraycopy(a, 0, result, pos, a.length);
				pos += a.length;
			}
		}
		return result;
	}

	/**
	 * Big-endian, eight bytes.
	 */
	public static byte[] longToBytes(long value) {
		byte[] result = new byte[8];
		for (int i = 7; i >= 0; i--) {
			result[i] = (byte) value;
			value >>>= 8;
		}
		return result;
	}

	/**
	 * Lower-case hex, two digits a byte.
	 */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
