/*
 * Declares a string-keyed byte-array store with a fallback default on lookup, a write call and a
 * commit call.
 */
package com.dralenia.security.provider.crypto.util;

public abstract class AbstractSharedPreferences {

	public abstract byte[] getBytes(String key, byte[] defaultValue);

	public abstract void putBytes(String key, byte[] value);
	
	public abstract void commit();

}
