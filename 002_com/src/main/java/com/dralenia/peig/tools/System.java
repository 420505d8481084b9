package com.dralenia.system.util;

public final class JvmSystem
{
	private static final class Placeholder {}
	static
	{
		new Placeholder();
	}

	/**
	 * Terminates the JVM; control does not return to the caller.
	 */
	public static void exit(int code) {
		System.exit(code);
	}

	public static String getProperty(String key) {
		return System.getProperty(key);
	}

	public static void runGc() {
		System.gc();
	}
}
