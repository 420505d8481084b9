/*
 * Base of the serialization tree built from ScalarValue, MapValue, ListValue and NullValue nodes.
 * toValue turns arbitrary objects into nodes, and decodeAs turns nodes back into objects of a
 * requested class. wrap and unwrap are the entry points for whole Marshallable objects.
 */
package com.dralenia.serial;

import com.dralenia.base64.Base64Util;

import java.util.Collection;

public abstract class Value
  {
    /**
     * Package-private and not final, so code in this package can replace the checker; every
     * conversion reads this one shared instance.
     */
    static TypeChecker typeChecker = new DefaultTypeChecker();

    public static MapValue wrap(Marshallable sth)
    {
        return new MapValue(sth);
    }

    public static <T> T unwrap(MapValue map, Class<T> cls)
    {
        return map.decodeAs(cls);
    }

    // Scalars and byte/char arrays become strings, Marshallables maps, collections and arrays lists
    static Value toValue(Object obj)
    {
        if (obj == null)
        {
            return new NullValue();
        }

        // An existing Value is reused as it is, not copied, so the same node can end up in two
        // places in the tree.
        if (obj instanceof Value)
        {
            return (Value)obj;
        }
        boolean b = typeChecker.isNumber(obj);
        b = b || typeChecker.isString(obj);
        b = b || typeChecker.isBoolean(obj);
        b = b || typeChecker.isCharacter(obj);

        if (b)
        {
            // Scalars are stored through String.valueOf, e.g. 2.5f becomes "2.5", 'x' becomes "x"
            // and true becomes "true"; the target class given to decodeAs determines how the text
            // is parsed back.
            String s = String.valueOf(obj);
            return new ScalarValue(s);
        }
        else if (typeChecker.isByteArray(obj))
        {
            // Byte arrays are tested before the list branch, so they become one Base64 string
            // rather than a list of numbers.
            String s = Base64Util.encode((byte[])obj);
            return new ScalarValue(s);
        }
        else if (typeChecker.isCharArray(obj))
        {
            String s = new String((char[])obj);
            return new ScalarValue(s);
        }
        else if (obj instanceof Marshallable)
        {
            // Marshallable is tested before Collection, so an object that is both becomes a map.
            return new MapValue(obj);
        }
        else if ((obj instanceof Collection) || (typeChecker.isObjectArray(obj) || typeChecker.isByteArray(obj) || typeChecker.isDoubleArray(obj) || typeChecker.isFloatArray(obj) || typeChecker.isIntArray(obj) || typeChecker.isLongArray(obj)))
        {
            return new ListValue(obj);
        }
        else
        {
            throw new RuntimeException("Non supported object for serialization!: " + obj.getClass().getName() + " " + obj);
        }
    }

    public <T> T decodeAs(Class<T> cls)
    {
        // ListValue has no decodeAs of its own and falls through to the exception; lists are read
        // back only through MapValue.getList.
        if (this instanceof NullValue)
        {
            return null;
        }

        if (this instanceof MapValue)
        {
            return ((MapValue)this).decodeAs(cls);
        }

        if (this instanceof ScalarValue)
        {
            return ((ScalarValue)this).decodeAs(cls);
        }

        throw new RuntimeException("Unsupported operation - maybe sequence inside sequence.");
    }
  }
