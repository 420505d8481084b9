/*
 * Marks an explicitly null value, which the object getters turn into null (or false for booleans).
 */
package com.dralenia.mapping;

public class MappedNull extends Mapped {

	@Override
	public String toString() {
		return "null";
	}
}
