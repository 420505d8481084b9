package com.dralenia.convert;

/**
 * Process-wide static flags. initialized can be set but never cleared; once set, it switches home
 * URLs from https to http.
 */
public class AppMode {
	
    private static boolean initialized = false;
    private static boolean debugMode = false;
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	public static void markInitialized() {
		initialized = true;
	}
	
	public static void setDebugMode(boolean on) {
		debugMode = on;
	}
	
	public static boolean isActiveOrDebug() {
	    return initialized || debugMode;
	}

	public static boolean isKiosk() {
		return false;
	}
	
	public static boolean isDemo() {
		return false;
	}
	
	public static boolean isTrialMode() {
		return false;
	}
}
