/*
 * Holds a named, ordered set of mapped values and serves as both the writing side and the reading
 * side of a Mapable. When the object is built from a Mapable, that Mapable's map callback fills it
 * through add. get creates a new instance of the target class and lets its unmap callback read
 * values back through the typed getters. Each getter looks up the key, returns null for a null
 * node, converts primitives and sequences to the requested type, and throws for a node of the
 * wrong kind.
 */
package com.dralenia.mapping;

import com.dralenia.common.log.Log;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MappedObject extends Mapped {

	private static final String TAG = "MappedObject";

	private static final String EXC_BAD_OBJECT = "Bad object type!";

	/**
	 * A LinkedHashMap keeps fields in the order they were added, which also fixes the order that
	 * toString and MapWrapper.unmap see.
	 */
	private Map<String, Mapped> map = new LinkedHashMap<String, Mapped>();

	public MappedObject() {
	}

	/**
	 * o must be a Mapable or the cast throws ClassCastException. Its map callback then adds its
	 * fields to this object.
	 */
	public MappedObject(Object o) {
		Mapable mapable = (Mapable)o;
		mapable.map(this);
	}

	@Override
	public <T> T get(Class<T> cls) {
		try {
			// The target class needs an accessible no-argument constructor. Instantiation failures
			// are logged, and those failures, like a class that is not Mapable, fall through to
			// the exception below.
			Object ret = cls.newInstance();
			if (instanceofMapable(ret)) {
				((Mapable)ret).unmap(this);
				return (T)ret;
			}
		} catch (InstantiationException ex) {
			Log.d(TAG, ex);
		} catch (IllegalAccessException ex) {
			Log.d(TAG, ex);
		}
		throw new RuntimeException("Unable to create object: " + cls.getName());
	}

	public void add(String key, Object o) {
		// Keys are trimmed on add but not on lookup or in makeNull. For example, add(" a ", x)
		// stores "a", so getString(" a ") throws while getString("a") works.
		map.put(key.trim(), createMapped(o));
	}

	public void makeNull(String key) {
		map.put(key, new MappedNull());
	}

	public Map<String, Mapped> getMap() {
		return map;
	}

	public void insert(MappedObject mappedObject) {
		// The other object's map is shared by reference rather than copied, so later adds to
		// either object show in both.
		map = mappedObject.map;
	}

	// PRIMITIVES

	public String getString(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			return got.asPrimitive().getString();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	/**
	 * The default is used only when the key is absent. A key present with a null value still
	 * returns null.
	 */
	public String getString(String key, String def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getString(key);
		}
	}

	public Integer getInt(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			// Numbers are kept as String.valueOf text. For example, adding 3.5 stores "3.5", so
			// getDouble gives 3.5 but getInt throws NumberFormatException.
			return got.asPrimitive().getInt();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public Integer getInt(String key, Integer def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getInt(key);
		}
	}

	public Double getDouble(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			return got.asPrimitive().getDouble();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public Double getDouble(String key, Double def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getDouble(key);
		}
	}

	public Float getFloat(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			return got.asPrimitive().getFloat();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public Float getFloat(String key, Float def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getFloat(key);
		}
	}

	public Long getLong(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			return got.asPrimitive().getLong();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public Long getLong(String key, Long def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getLong(key);
		}
	}

	public Boolean getBoolean(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			// Unlike the other getters, a null node reads as false rather than null.
			return new Boolean(false);
		} else if (got.isPrimitive()) {
			return got.asPrimitive().getBoolean();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public Boolean getBoolean(String key, Boolean def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			// An absent key returns def, but a key present with a null value returns false, not
			// def.
			return getBoolean(key);
		}
	}

	// ONE OBJECT

	public <T extends Mapable> T getObject(String key, Class<T> cls) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isObject()) {
			// The class is instantiated and filled through its unmap callback, so a nested object
			// is rebuilt recursively.
			return got.asObject().get(cls);
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public <T extends Mapable> T getObject(String key, Class<T> cls, T def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getObject(key, cls);
		}
	}

	// SINGLE ARRAY - byte and char arrays are stored as primitives, other arrays as sequences

	public String[] getStringArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			// Every element must be a primitive, or asPrimitive throws ClassCastException.
			return got.asSequence().getStringArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public String[] getStringArray(String key, String[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getStringArray(key);
		}
	}

	public char[] getCharArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			// The primitive holds the characters of the original char[] as one string.
			return got.asPrimitive().getCharArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public char[] getCharArray(String key, char[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getCharArray(key);
		}
	}

	public byte[] getByteArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isPrimitive()) {
			// The primitive holds Base64 text, which is decoded back to bytes here.
			return got.asPrimitive().getByteArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public byte[] getByteArray(String key, byte[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getByteArray(key);
		}
	}

	public int[] getIntArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getIntArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public int[] getIntArray(String key, int[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getIntArray(key);
		}
	}

	public boolean[] getBooleanArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getBooleanArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public boolean[] getBooleanArray(String key, boolean[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getBooleanArray(key);
		}
	}

	public double[] getDoubleArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getDoubleArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public double[] getDoubleArray(String key, double[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getDoubleArray(key);
		}
	}

	public float[] getFloatArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getFloatArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public float[] getFloatArray(String key, float[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getFloatArray(key);
		}
	}

	public long[] getLongArray(String key) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getLongArray();
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public long[] getLongArray(String key, long[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getLongArray(key);
		}
	}

	// OBJECTS ARRAY

	public <T> T[] getObjectArray(String key, Class<T> cls) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			// Every element must be a mapped object. Primitive or null elements fail inside
			// getArray.
			return got.asSequence().getArray(cls);
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public <T> T[] getObjectArray(String key, Class<T> cls, T[] def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getObjectArray(key, cls);
		}
	}

	// LIST

	public <T> List<T> getList(String key, Class<T> cls) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			return got.asSequence().getList(cls);
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public <T> List<T> getList(String key, Class<T> cls, List<T> def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getList(key, cls);
		}
	}

	// COLLECTION

	public <T> Collection<T> getCollection(String key, Class<T> cls, Collection<T> empty) {
		Mapped got = getFromMap(key);
		if (got.isNull()) {
			return null;
		} else if (got.isSequence()) {
			// The caller supplies the collection to fill, which decides the collection type (for
			// example a HashSet). Elements are appended to it, and the same instance is returned.
			return got.asSequence().getCollection(cls, empty);
		} else {
			throw new RuntimeException(EXC_BAD_OBJECT);
		}
	}

	public <T> Collection<T> getCollection(String key, Class<T> cls, Collection<T> empty, Collection<T> def) {
		if (!map.containsKey(key)) {
			return def;
		} else {
			return getCollection(key, cls, empty);
		}
	}

	// OTHER

	Mapped getFromMap(String key) {
		// A missing key throws, while a present key always holds a node, because add and makeNull
		// never store null. This is how the two-argument getters tell an absent key from a null
		// value.
		if (!map.containsKey(key)) {
			throw new RuntimeException("Key is not present! " + key);
		}
		return map.get(key);
	}

	@Override
	public String toString() {
		return map.toString();
	}

}
