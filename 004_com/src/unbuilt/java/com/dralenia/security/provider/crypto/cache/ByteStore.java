package com.dralenia.security.provider.crypto.cache;

/**
 * In-Memory Store Contract.
 */
public abstract class ByteStore
{	
	/**
	 * Get an existing record from the store.
	 * 
	 * @param key Key
	 * @param def Default value
	 * @return Record data
	 */
	public abstract byte[] find(String key, byte[] def);

	/**
	 * Store a new record to the store.
	 * 
	 * @param key Key
	 * @param data Record data
	 */
	public abstract void store(String key, byte[] data);
}
