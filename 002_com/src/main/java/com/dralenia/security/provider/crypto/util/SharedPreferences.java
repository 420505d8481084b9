package com.dralenia.security.provider.crypto.util;

import java.util.HashMap;

/**
 * Values live only in this map, so commit has nothing to flush.
 */
public class SharedPreferences extends AbstractSharedPreferences {

	private HashMap<String, String> pref = new HashMap<String, String>();

	@Override
	public byte[] getBytes(String key, byte[] defaultValue) {
		if (pref.containsKey(key)) {
			return pref.get(key).getBytes();
		}
		return defaultValue;
	}

	@Override
	public void putBytes(String key, byte[] bytes) {
		// Bytes go through the platform default charset, so bytes invalid in it do not read back
		// unchanged.
		pref.put(key, new String(bytes));
		
	}

	@Override
	public void commit() {
		
	}
	
}
