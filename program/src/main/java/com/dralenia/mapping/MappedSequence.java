/*
 * Holds an ordered list of mapped values built from a collection or an array, converting each
 * element through createMapped. The readers turn the list back into lists, collections, object
 * arrays or primitive arrays by converting element by element, so each reader expects every
 * element to be of the matching kind.
 */
package com.dralenia.mapping;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MappedSequence extends Mapped {

	/**
	 * Each constructor branch replaces this list with one presized to the source, so the initial
	 * empty list is used only by the no-argument constructor.
	 */
	private ArrayList<Mapped> sequence = new ArrayList<Mapped>();

	public MappedSequence() {
	}

	public MappedSequence(Object o) {
		if (instanceofCollection(o)) {
			Collection<?> collection = (Collection<?>)o;
			sequence = new ArrayList<Mapped>(collection.size());
			Iterator<?> iterator = collection.iterator();
			while (iterator.hasNext()) {
				Object co = iterator.next();
				add(co);
			}
		} else if (instanceOf.oIntArray(o)) {
			int[] a = (int[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				// Each int is boxed and then stored as its String.valueOf text. For example, {1,
				// 2} becomes the primitives "1" and "2".
				add(a[j]);
			}
		} else if (instanceOf.oFloatArray(o)) {
			float[] a = (float[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				add(a[j]);
			}
		} else if (instanceOf.oDoubleArray(o)) {
			double[] a = (double[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				add(a[j]);
			}
		} else if (instanceOf.oLongArray(o)) {
			long[] a = (long[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				add(a[j]);
			}
		} else if (instanceOf.oBooleanArray(o)) {
			boolean[] a = (boolean[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				add(a[j]);
			}
		} else {
			// Anything that is not a collection or an int, float, double, long or boolean array must
			// be an Object[], or this cast throws ClassCastException.
			Object[] a = (Object[])o;
			sequence = new ArrayList<Mapped>(a.length);
			for (int j = 0; j < a.length; j++) {
				add(a[j]);
			}
		}
	}

	public void add(Object o) {
		sequence.add(createMapped(o));
	}


	public List<Mapped> getSequence() {
		return sequence;
	}

	<T> ArrayList<T> getList(Class<T> cls) {
		// This cast holds because getCollection returns the ArrayList it was given.
		return (ArrayList<T>)getCollection(cls, new ArrayList<T>());
	}

	<T> Collection<T> getCollection(Class<T> cls, Collection<T> empty) {
		for (Mapped m : sequence) {
			// Each element goes through Mapped.get, so a null element adds null and a nested
			// sequence throws.
			empty.add(m.get(cls));
		}
		return empty;
	}

	<T> T[] getArray(Class<T> cls) {
		// Array.newInstance creates an array of the runtime type cls, so the cast to T[] at the
		// end is a real array of T. Every element must be a mapped object, or asObject throws
		// ClassCastException.
		Object[] empty = (Object[])Array.newInstance(cls, sequence.size());
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asObject().get(cls);
		}
		return (T[])empty;
	}

	String[] getStringArray() {
		String[] empty = new String[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asPrimitive().getString();
		}
		return empty;
	}

	byte[] getByteArray() {
		byte[] empty = new byte[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asPrimitive().getByte();
		}
		return empty;
	}

	int[] getIntArray() {
		int[] empty = new int[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			// Each element is parsed from its stored text, so a sequence built from a float[] (for
			// example "1.5") fails here but reads back through getDoubleArray or getFloatArray.
			empty[i] = sequence.get(i).asPrimitive().getInt();
		}
		return empty;
	}

	boolean[] getBooleanArray() {
		boolean[] empty = new boolean[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			// A null element throws ClassCastException at asPrimitive instead of becoming false.
			empty[i] = sequence.get(i).asPrimitive().getBoolean();
		}
		return empty;
	}

	double[] getDoubleArray() {
		double[] empty = new double[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asPrimitive().getDouble();
		}
		return empty;
	}

	float[] getFloatArray() {
		float[] empty = new float[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asPrimitive().getFloat();
		}
		return empty;
	}

	long[] getLongArray() {
		long[] empty = new long[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			empty[i] = sequence.get(i).asPrimitive().getLong();
		}
		return empty;
	}

	@Override
	public String toString() {
		// Each element prints through its own toString, so primitives show as their raw text and
		// null elements as null.
		return String.valueOf(sequence);
	}

}
