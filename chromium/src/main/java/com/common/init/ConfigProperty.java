package com.common.init;

import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The cashier shell's settings file, config.properties in the item directory. The shell's other
 * properties files (keys, network proxy, user) sit beside it and are read and written the same way.
 */
public class ConfigProperty {
	private static final String NAME = "config.properties";

	public static String read(String key) throws IOException {
		return load(NAME).getProperty(key);
	}

	public static void write(String key, String value) throws IOException {
		write(NAME, key, value);
	}

	static void write(String name, String key, String value) throws IOException {
		Properties properties = load(name);
		properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file(name))) {
			properties.store(out, null);
		}
	}

	static Properties load(String name) throws IOException {
		Properties properties = new Properties();
		if (file(name).isFile()) {
			try (InputStream in = new FileInputStream(file(name))) {
				properties.load(in);
			}
		}
		return properties;
	}

	private static File file(String name) {
		return new File(JxConfig.getItem() + name);
	}
}
