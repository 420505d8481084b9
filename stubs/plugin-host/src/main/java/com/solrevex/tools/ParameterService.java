/*
 * Stand-in for the host program's settings: values by key, in memory.
 */
package com.solrevex.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ParameterService {

	private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

	private ParameterService() {
	}

	/** The value of the setting, or null if it was neither registered nor set. */
	public static String getParameterValue(String key) {
		return VALUES.get(key);
	}

	public static void setParameterValue(String key, String value) {
		VALUES.put(key, value);
	}
}
