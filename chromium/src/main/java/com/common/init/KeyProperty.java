package com.common.init;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The cashier shell's hot-key and cashier settings (key1 to key20), key.properties in the item
 * directory.
 */
public class KeyProperty {
	private static final String NAME = "key.properties";

	public static void write(String key, String value) throws IOException {
		ConfigProperty.write(NAME, key, value);
	}

	public static HashMap<String, String> list() throws IOException {
		HashMap<String, String> map = new HashMap<>();
		for (Map.Entry<Object, Object> entry : ConfigProperty.load(NAME).entrySet()) {
			map.put((String) entry.getKey(), (String) entry.getValue());
		}
		return map;
	}
}
