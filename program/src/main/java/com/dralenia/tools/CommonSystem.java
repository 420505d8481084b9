package com.dralenia.tools;

import java.util.Locale;

/**
 * The operating system the program runs on, from the os.name property.
 */
public final class CommonSystem {

	private static final String OS = java.lang.System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private CommonSystem() {
	}

	public static boolean isWindows() {
		return OS.contains("win");
	}

	public static boolean isMac() {
		return OS.contains("mac");
	}

	public static boolean isUnix() {
		return OS.contains("nix") || OS.contains("nux") || OS.contains("aix");
	}

	public static boolean isSolaris() {
		return OS.contains("sunos");
	}
}
