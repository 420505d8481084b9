package com.dralenia.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * A value per string key.
 */
public class Index<V> {

	protected final Map<String, V> map = new HashMap<String, V>();

	/**
	 * Null when the key has no value.
	 */
	public V get(String key) {
		return map.get(key);
	}

	public void put(String key, V value) {
		map.put(key, value);
	}

	public V remove(String key) {
		return map.remove(key);
	}

	public int size() {
		return map.size();
	}
}
