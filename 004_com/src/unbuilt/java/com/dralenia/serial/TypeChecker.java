/*
 * Type tests that Value.toValue and ListValue use to choose a representation for an object, called
 * through the single static typeChecker field in Value.
 */
package com.dralenia.serial;

public interface TypeChecker
  {
    boolean isNumber(Object obj);

    boolean isString(Object obj);

    boolean isBoolean(Object obj);

    boolean isCharacter(Object obj);

    boolean isObjectArray(Object obj);

    boolean isCharArray(Object obj);

    boolean isByteArray(Object obj);

    boolean isLongArray(Object obj);

    boolean isIntArray(Object obj);

    boolean isFloatArray(Object obj);

    boolean isDoubleArray(Object obj);
  }
