/*
 * Implements every test as a plain Java instanceof check, so a null argument makes each of them
 * return false.
 */
package com.dralenia.mapping;

public class InstanceOfDefault implements InstanceOf {

	@Override
	public boolean oNumber(Object o) {
		// Only these five wrapper types count as numbers, so Short, BigInteger or BigDecimal
		// return false here.
		return	o instanceof Integer ||
				o instanceof Byte ||
				o instanceof Double ||
				o instanceof Float ||
				o instanceof Long;
	}

	@Override
	public boolean oString(Object o) {
		return o instanceof String;
	}

	@Override
	public boolean oBoolean(Object o) {
		return o instanceof Boolean;
	}

	@Override
	public boolean oChar(Object o) {
		return o instanceof Character;
	}

	@Override
	public boolean oObjArray(Object o) {
		// Matches any array of reference types, such as String[] or Integer[], but no primitive
		// array.
		return o instanceof Object[];
	}

	@Override
	public boolean oCharArray(Object o) {
		// char[] and byte[] are tested on their own because they are stored as strings rather than
		// as sequences.
		return o instanceof char[];
	}

	@Override
	public boolean oByteArray(Object o) {
		return o instanceof byte[];
	}

	@Override
	public boolean oLongArray(Object o) {
		return o instanceof long[];
	}

	@Override
	public boolean oIntArray(Object o) {
		return o instanceof int[];
	}

	@Override
	public boolean oFloatArray(Object o) {
		return o instanceof float[];
	}

	@Override
	public boolean oDoubleArray(Object o) {
		return o instanceof double[];
	}

	@Override
	public boolean oBooleanArray(Object o) {
		return o instanceof boolean[];
	}

}
