package com.dralenia.util.encoding;

import java.io.UnsupportedEncodingException;

/**
 * Decodes percent-encoded query text: %XX becomes the byte XX and '+' a space.
 */
public final class URLDecoder {

	private URLDecoder() {
	}

	/**
	 * Decodes as UTF-8.
	 */
	public static String decode(String s) {
		try {
			return decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String decode(String s, String enc) throws UnsupportedEncodingException {
		if (s == null) {
			return null;
		}
		return java.net.URLDecoder.decode(s, enc);
	}
}
