package com.dralenia.security.provider.crypto.cache;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * HashMap backed In-Memory Store.
 */
public final class InMemoryByteStore extends ByteStore
{   
	/** Local cache for the existing records. */
	private HashMap<String, String> entries = new HashMap<>();

	/** {@inheritDoc} */
	@Override
	public final byte[] find(String key, byte[] def)
	{
		// Get the record from the cache
		if (this.entries.containsKey(key))
		{
			// getBytes builds a new array on each call, so callers can modify the result without
			// changing the stored record.
			return this.entries.get(key).getBytes(StandardCharsets.ISO_8859_1);
		}
		
		// Fallback to the default record if none found
		return def;
	}

	/** {@inheritDoc} */
	@Override
	public final void store(String key, byte[] data)
	{
		// Bytes are decoded with ISO-8859-1, which maps every byte value one-to-one; null data throws
		// NullPointerException.
		this.entries.put(key, new String(data, StandardCharsets.ISO_8859_1));
	}
}
