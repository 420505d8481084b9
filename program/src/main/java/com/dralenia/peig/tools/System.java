/*
 * Static forwarders to java.lang.System for exit, property lookup and garbage collection requests.
 */
package com.dralenia.peig.tools;

public final class System
{
	private static final class Placeholder {}
	static
	{
		new Placeholder();
	}

	public static void exit(int code) {
		// Fully qualified because this class is itself named System, which hides java.lang.System
		// inside this file.
		java.lang.System.exit(code);
	}

	public static String getProperty(String key) {
		return java.lang.System.getProperty(key);
	}

	public static void releaseGc() {
		java.lang.System.gc();
	}
}
