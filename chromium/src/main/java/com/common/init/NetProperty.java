package com.common.init;

import java.io.IOException;

/**
 * The cashier shell's network proxy settings (ip, port, user, pwd, state), net.properties in the
 * item directory.
 */
public class NetProperty {
	private static final String NAME = "net.properties";

	public static String read(String key) throws IOException {
		return ConfigProperty.load(NAME).getProperty(key);
	}

	public static void write(String key, String value) throws IOException {
		ConfigProperty.write(NAME, key, value);
	}
}
