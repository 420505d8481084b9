package com.common.init;

import java.io.IOException;

/**
 * The cashier shell's saved login, user.properties in the item directory.
 */
public class UserProperty {
	private static final String NAME = "user.properties";

	public static String read(String key) throws IOException {
		return ConfigProperty.load(NAME).getProperty(key);
	}

	public static void write(String key, String value) throws IOException {
		ConfigProperty.write(NAME, key, value);
	}
}
