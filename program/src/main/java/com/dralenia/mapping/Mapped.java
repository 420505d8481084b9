/*
 * Root of a tree of mapped values with four kinds: null, primitive (kept as a string), object
 * (named children), and sequence (an ordered list). createMapped picks the kind for any Java value
 * and recurses through Mapable objects, collections and arrays. The is/as methods test and cast
 * between the kinds, and get turns a node back into an instance of a requested class.
 */
package com.dralenia.mapping;

import com.dralenia.util.encoding.Base64;

import java.util.Collection;

// NOTE: numbers are transformed into String by String.valueOf() and then casted on access!!! - assume only String representation!!!
public abstract class Mapped {

	/**
	 * This is one static test set shared by every caller, so setInstanceOf changes the
	 * classification for all later mapping.
	 */
	static InstanceOf instanceOf = new InstanceOfDefault();

	public static void setInstanceOf(InstanceOf instanceOf) {
		Mapped.instanceOf = instanceOf;
	}

	public static MappedObject createMappedObject(Mapable object) {
		return new MappedObject(object);
	}

	public static <T> T unmapFrom(MappedObject object, Class<T> cls) {
		return object.get(cls);
	}

	/**
	 * The order of the checks matters. byte[] would also pass instanceofArray, but it is caught
	 * earlier and becomes a Base64 string instead of a sequence. For example, Integer 42 becomes
	 * the primitive "42", and a List of two strings becomes a sequence of two primitives.
	 */
	static Mapped createMapped(Object o) {
		if (o == null) {
			return new MappedNull();
		} else if (instanceofMaping(o)) {
			return (Mapped)o;
		} else if (instanceofPrimitive(o)) {
			String asString = String.valueOf(o);
			return new MappedPrimitive(asString);
		} else if (instanceOf.oByteArray(o)) {
			String asString = Base64.encode((byte[])o);
			return new MappedPrimitive(asString);
		} else if (instanceOf.oCharArray(o)) {
			String asString = new String((char[])o);
			return new MappedPrimitive(asString);
		} else if (instanceofMapable(o)) {
			return new MappedObject(o);
		} else if (instanceofCollection(o) || instanceofArray(o)) {
			return new MappedSequence(o);
		} else {
			// o cannot be null here because null was handled first.
			throw new RuntimeException("Non supported object for serialization!: " + o.getClass().getName() + " " + o);
		}
	}

	public MappedObject asObject() {
		return (MappedObject)this;
	}

	public MappedSequence asSequence() {
		return (MappedSequence)this;
	}

	public MappedPrimitive asPrimitive() {
		return (MappedPrimitive)this;
	}

	public boolean isNull() {
		return this instanceof MappedNull;
	}

	public boolean isPrimitive() {
		return this instanceof MappedPrimitive;
	}

	public boolean isObject() {
		return this instanceof MappedObject;
	}

	public boolean isSequence() {
		return this instanceof MappedSequence;
	}

	/**
	 * Sequences cannot be read through get, so a sequence nested in a sequence throws when the
	 * outer one is read.
	 */
	public <T> T get(Class<T> cls) {
		if (isNull()) {
			return null;
		} else if (isObject()) {
			return asObject().get(cls);
		} else if (isPrimitive()) {
			return asPrimitive().get(cls);
		} else {
			throw new RuntimeException("Unsupported operation - maybe sequence inside sequence.");
		}
	}

	static boolean instanceofMaping(Object o) {
		return o instanceof Mapped;
	}

	// note: this means serialized as string value!
	static boolean instanceofPrimitive(Object o) {
		// Characters and booleans are stored through String.valueOf as well, so they come back
		// only through explicit parsing.
		return instanceOf.oNumber(o) || instanceOf.oString(o) || instanceOf.oBoolean(o) || instanceOf.oChar(o);
	}

	// note: this means serialized as string value!
	// note: to access, the explicit method must be used - because if char or number, just String will be stored!
	static boolean isPrimitiveClass(Class<?> cls) {
		// The wrappers have no no-argument constructor, so they are answered by their class.
		if (cls == Integer.class || cls == Byte.class || cls == Double.class || cls == Float.class ||
				cls == Long.class || cls == Boolean.class || cls == Character.class) {
			return true;
		}
		try {
			// Any other class is judged by a new instance from its no-argument constructor;
			// String.class passes because its instance is a String. A class without an accessible
			// no-argument constructor throws here.
			return instanceofPrimitive(cls.newInstance());
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException("Unserializable objects.");
		}
	}

	static boolean instanceofMapable(Object o) {
		return o instanceof Mapable;
	}

	static boolean instanceofArray(Object o) {
		return instanceOf.oObjArray(o) || instanceofPrimitivesArray(o);
	}

	static boolean instanceofPrimitivesArray(Object o) {
		return	instanceOf.oByteArray(o) ||
				instanceOf.oDoubleArray(o) ||
				instanceOf.oFloatArray(o) ||
				instanceOf.oIntArray(o) ||
				instanceOf.oLongArray(o) ||
				instanceOf.oBooleanArray(o);
	}

	static boolean instanceofCollection(Object o) {
		return o instanceof Collection<?>;
	}

	/**
	 * Only the first element is checked. An empty collection or any other object gives false.
	 */
	static boolean instanceOfPrimitivesCollection(Object o) {
		if (o instanceof Collection<?>) {
			Collection<?> coll = (Collection<?>)o;
			if (!coll.isEmpty()) {
				Object first = coll.iterator().next();
				return instanceofPrimitive(first);
			}
		}
		return false;
	}

}
