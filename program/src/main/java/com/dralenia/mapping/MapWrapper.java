/*
 * Adapts a string-keyed map of one value type to the Mapable contract. Mapping writes each entry
 * under its key; unmapping rebuilds the map from a mapped object, converting each value back with
 * the class given at construction.
 */
package com.dralenia.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapWrapper<T> implements Mapable {

	private Map<String, T> map;

	private Class<T> cls;

	public MapWrapper(Map<String, T> map, Class<T> cls) {
		this.map = map;
		this.cls = cls;
	}

	@Override
	public void map(MappedObject mappedObject) {
		for (Map.Entry<String, T> entry : map.entrySet()) {
			mappedObject.add(entry.getKey(), Mapped.createMapped(entry.getValue()));
		}
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		// Unmapping builds a fresh map, so the map passed to the constructor is left untouched,
		// and the keys keep the mapped object's insertion order.
		map = new LinkedHashMap<String, T>();
		for (Map.Entry<String, Mapped> entry : mappedObject.getMap().entrySet()) {
			Mapped mapped = entry.getValue();
			T value;
			if (mapped.isObject()) {
				value = mapped.asObject().get(cls);
			} else if (mapped.isPrimitive()) {
				value = mapped.asPrimitive().get(cls);
			} else {
				// A null entry or a sequence entry reaches this branch and throws.
				throw new RuntimeException("Only primitives and objects supported!");
			}
			map.put(entry.getKey(), value);
		}
	}

	public Map<String, T> getMap() {
		return map;
	}
}
