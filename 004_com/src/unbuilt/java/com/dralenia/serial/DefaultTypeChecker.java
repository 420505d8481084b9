/*
 * Classifies objects for Value.toValue and ListValue by exact wrapper or array type, using
 * instanceof, so a null argument yields false from every test.
 */
package com.dralenia.serial;

public final class DefaultTypeChecker implements TypeChecker
  {
    @Override
    public boolean isNumber(Object obj)
    {
        // Only these five wrappers count as numbers; Short, BigInteger, BigDecimal and other
        // Number types return false here, and toValue then rejects them with its
        // unsupported-object exception.
        if ((obj instanceof Integer) || (obj instanceof Byte) || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Long))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isString(Object obj)
    {
        return obj instanceof String;
    }

    @Override
    public boolean isBoolean(Object obj)
    {
        return obj instanceof Boolean;
    }

    @Override
    public boolean isCharacter(Object obj)
    {
        return obj instanceof Character;
    }

    @Override
    public boolean isObjectArray(Object obj)
    {
        // Matches any array of a reference type, such as String[] or Integer[], but never a
        // primitive array.
        return obj instanceof Object[];
    }

    @Override
    public boolean isCharArray(Object obj)
    {
        return obj instanceof char[];
    }

    @Override
    public boolean isByteArray(Object obj)
    {
        return obj instanceof byte[];
    }

    @Override
    public boolean isLongArray(Object obj)
    {
        return obj instanceof long[];
    }

    @Override
    public boolean isIntArray(Object obj)
    {
        return obj instanceof int[];
    }

    @Override
    public boolean isFloatArray(Object obj)
    {
        return obj instanceof float[];
    }

    @Override
    public boolean isDoubleArray(Object obj)
    {
        return obj instanceof double[];
    }
  }
