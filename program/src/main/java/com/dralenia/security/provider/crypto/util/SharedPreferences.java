package com.dralenia.security.provider.crypto.util;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Values live only in this map, so commit has nothing to flush.
 */
public class SharedPreferences extends AbstractSharedPreferences {

	private HashMap<String, String> pref = new HashMap<String, String>();

	@Override
	public byte[] getBytes(String key, byte[] defaultValue) {
		if (pref.containsKey(key)) {
			return pref.get(key).getBytes(Charset.forName("ISO-8859-1"));
		}
		return defaultValue;
	}

	@Override
	public void putBytes(String key, byte[] bytes) {
		// Bytes go through ISO-8859-1, which maps every byte to one char, so they read back
		// unchanged.
		pref.put(key, new String(bytes, Charset.forName("ISO-8859-1")));
		
	}

	@Override
	public void commit() {
		
	}
	
}
