/*
 * Holds one scalar as the string Value.toValue produced and converts it back on demand: numbers
 * and booleans through the wrapper parse methods, chars from the first character, char arrays
 * through toCharArray and bytes by Base64 decoding.
 */
package com.dralenia.serial;

import com.dralenia.base64.Base64Util;

import java.io.IOException;

public final class ScalarValue extends Value
  {
    private String value;

    public ScalarValue(String value)
    {
        this.value = value;
    }

    @Override
    public <T> T decodeAs(Class<T> cls)
    {
        if (cls.equals(Integer.class))
        {
            return (T)getInteger();
        }

        if (cls.equals(Double.class))
        {
            return (T)Double.valueOf(Double.parseDouble(this.value));
        }

        if (cls.equals(Float.class))
        {
            return (T)Float.valueOf(Float.parseFloat(this.value));
        }

        if (cls.equals(String.class))
        {
            return (T)this.value;
        }

        if (cls.equals(Character.class))
        {
            // Only the first character is used, and an empty string throws
            // StringIndexOutOfBoundsException.
            return (T)Character.valueOf(this.value.charAt(0));
        }

        if (cls.equals(Long.class))
        {
            return (T)getLong();
        }

        if (cls.equals(Boolean.class))
        {
            return (T)getBoolean();
        }

        if (cls.equals(Byte.class))
        {
            return (T)Byte.valueOf(Byte.parseByte(this.value));
        }

        // Only the eight classes above are accepted; any other target, such as Short or byte[],
        // throws.
        throw new RuntimeException("Bad object! " + this.value + " for " + cls);
    }

    public String getString()
    {
        return this.value;
    }

    public Integer getInteger()
    {
        return Integer.valueOf(Integer.parseInt(this.value));
    }

    public Long getLong()
    {
        return Long.valueOf(Long.parseLong(this.value));
    }

    public Boolean getBoolean()
    {
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text gives
        // false rather than an error.
        return Boolean.valueOf(Boolean.parseBoolean(this.value));
    }

    public char[] getChars()
    {
        return this.value.toCharArray();
    }

    public byte[] getBytes()
    {
        try
        {
            return Base64Util.decode(this.value);
        }
        catch (IOException e)
        {
            // The IOException is rethrown unchecked, keeping only its message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public String toString()
    {
        return this.value;
    }
  }
