/*
 * Declares one yes/no test per kind of value, each taking any object, so that the way values are
 * sorted into mapped forms can be swapped out as a whole.
 */
package com.dralenia.mapping;

public interface InstanceOf {

	boolean oNumber(Object o);

	boolean oString(Object o);

	boolean oBoolean(Object o);

	boolean oChar(Object o);

	boolean oObjArray(Object o);

	boolean oCharArray(Object o);

	boolean oByteArray(Object o);

	boolean oLongArray(Object o);

	boolean oIntArray(Object o);

	boolean oFloatArray(Object o);

	boolean oDoubleArray(Object o);

	boolean oBooleanArray(Object o);

}
