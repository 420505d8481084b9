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
 * The cashier shell's settings file, config.properties in the item directory.
 */
public class ConfigProperty {

	static File file() {
		return new File(JxConfig.getItem() + "config.properties");
	}

	public static String read(String key) throws IOException {
		return load().getProperty(key);
	}

	public static void write(String key, String value) throws IOException {
		Properties properties = load();
		properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file())) {
			properties.store(out, null);
		}
	}

	private static Properties load() throws IOException {
		Properties properties = new Properties();
		if (file().isFile()) {
			try (InputStream in = new FileInputStream(file())) {
				properties.load(in);
			}
		}
		return properties;
	}
}
