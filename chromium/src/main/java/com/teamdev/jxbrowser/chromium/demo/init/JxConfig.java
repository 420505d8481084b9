package com.teamdev.jxbrowser.chromium.demo.init;

import com.common.init.ConfigProperty;

import java.io.File;
import java.io.IOException;

/**
 * The cashier shell's settings: its item directory (the program's folder, or the setting
 * "jx.item"), and the values of config.properties there: window name and size, floating buoy,
 * shop server (domain), download address, printer type, font size and alignment. The setters
 * re-read their value after the file has been written.
 */
public class JxConfig {
	public static String name;
	public static String domain;
	private static String width;
	private static String height;
	private static String buoy;
	private static String down;
	private static String ptype;
	private static String psize;
	private static String palign;
	private static String token;

	static {
		name = read("name", "cashier");
		domain = read("domain", "http://127.0.0.1");
		width = read("width", "1024");
		height = read("height", "768");
		buoy = read("buoy", "no");
		down = read("down", domain + "/down");
		ptype = read("ptype", "0");
		psize = read("psize", "1");
		palign = read("palign", "0");
	}

	private static String read(String key, String defaultValue) {
		try {
			String value = ConfigProperty.read(key);
			return value != null ? value : defaultValue;
		} catch (IOException e) {
			return defaultValue;
		}
	}

	public static String getItem() {
		String item = System.getProperty("jx.item", System.getProperty("user.dir"));
		return item.endsWith(File.separator) ? item : item + File.separator;
	}

	public static String getName() {
		return name;
	}

	public static String getDomain() {
		return domain;
	}

	public static String getDown() {
		return down;
	}

	public static String getWidth() {
		return width;
	}

	public static void setWidth() {
		width = read("width", width);
	}

	public static String getHeight() {
		return height;
	}

	public static void setHeight() {
		height = read("height", height);
	}

	public static String getBuoy() {
		return buoy;
	}

	public static void setBuoy() {
		buoy = read("buoy", buoy);
	}

	public static String getPtype() {
		return ptype;
	}

	public static void setPtype() {
		ptype = read("ptype", ptype);
	}

	public static String getPsize() {
		return psize;
	}

	public static void setPsize() {
		psize = read("psize", psize);
	}

	public static String getPalign() {
		return palign;
	}

	public static void setPalign() {
		palign = read("palign", palign);
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String uid) {
		token = uid;
	}
}
