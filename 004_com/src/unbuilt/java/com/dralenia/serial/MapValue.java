/*
 * Represents an object as insertion-ordered string keys mapped to Value nodes. Serialization runs
 * through Marshallable: the Object constructor lets the object's write call put for each field,
 * and decodeAs creates a new instance whose read calls the typed getters. Plain getters throw when
 * the key is absent, while the OrDefault variants return the default only in that case and
 * otherwise act like the plain getter. A stored NullValue reads as null, except in
 * getBooleanOrDefault where it reads as false, and a node of the wrong kind throws
 * RuntimeException.
 */
package com.dralenia.serial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapValue extends Value
  {
    private Map<String, Value> entries;

    public MapValue()
    {
        this.entries = new LinkedHashMap<String, Value>();
    }

    public MapValue(Object obj)
    {
        // The map must exist before the write call below, because write calls put on this object;
        // an argument that is not Marshallable throws ClassCastException.
        this.entries = new LinkedHashMap<String, Value>();
        ((Marshallable)obj).write(this);
    }

    @Override
    public <T> T decodeAs(Class<T> cls)
    {
        try
        {
            // newInstance needs an accessible no-argument constructor; a failed instantiation and
            // a class that is not Marshallable both end at the RuntimeException below.
            Object obj = cls.newInstance();
            if (obj instanceof Marshallable)
            {
                ((Marshallable)obj).read(this);
                return (T)obj;
            }
        }
        catch (InstantiationException x)
        {
        }
        catch (IllegalAccessException x)
        {
        }

        throw new RuntimeException("Unable to create object: " + cls.getName());
    }

    public void put(String key, Object sth)
    {
        // Keys are trimmed on insert but the getters look keys up as given, so a value put under "
        // id" is found by getString("id") and not by getString(" id").
        this.entries.put(key.trim(), toValue(sth));
    }

    public Map<String, Value> getEntries()
    {
        return this.entries;
    }

    public void copyFrom(MapValue other)
    {
        // Shares the other map's entries object rather than copying it, so later puts on either
        // MapValue show up in both.
        this.entries = other.entries;
    }

    public String getString(String key)
    {
        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ScalarValue)
        {
            return ((ScalarValue)entry).getString();
        }

        throw new RuntimeException("Bad object type!");
    }

    public String getStringOrDefault(String key, String defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        return getString(key);
    }

    public Integer getInteger(String key)
    {
        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ScalarValue)
        {
            // The text is parsed with Integer.parseInt, so non-numeric text throws
            // NumberFormatException instead of returning null.
            return ((ScalarValue)entry).getInteger();
        }

        throw new RuntimeException("Bad object type!");
    }

    public Integer getIntegerOrDefault(String key, Integer defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        return getInteger(key);
    }

    public Long getLongOrDefault(String key, Long defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ScalarValue)
        {
            return ((ScalarValue)entry).getLong();
        }

        throw new RuntimeException("Bad object type!");
    }

    public Boolean getBooleanOrDefault(String key, Boolean defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            // A stored null reads as false here rather than null, unlike the other OrDefault
            // getters.
            return Boolean.valueOf(false);
        }

        if (entry instanceof ScalarValue)
        {
            return ((ScalarValue)entry).getBoolean();
        }

        throw new RuntimeException("Bad object type!");
    }

    public <T extends Marshallable> T getObjectOrDefault(String key, Class<T> cls, T defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof MapValue)
        {
            // A nested map is decoded into a new cls instance through its read method.
            return ((MapValue)entry).decodeAs(cls);
        }

        throw new RuntimeException("Bad object type!");
    }

    public char[] getCharsOrDefault(String key, char[] defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ScalarValue)
        {
            return ((ScalarValue)entry).getChars();
        }

        throw new RuntimeException("Bad object type!");
    }

    public byte[] getBytes(String key)
    {
        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ScalarValue)
        {
            return ((ScalarValue)entry).getBytes();
        }

        throw new RuntimeException("Bad object type!");
    }

    public byte[] getBytesOrDefault(String key, byte[] defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        return getBytes(key);
    }

    public <T> List<T> getList(String key, Class<T> cls)
    {
        Value entry = lookup(key);
        if (entry instanceof NullValue)
        {
            return null;
        }

        if (entry instanceof ListValue)
        {
            // Items decode one by one into a new ArrayList; e.g. a list stored from int[]{1, 2}
            // read with Integer.class gives [1, 2].
            return (List<T>)((ListValue)entry).collectInto(cls, (Collection<T>)new ArrayList<T>());
        }

        throw new RuntimeException("Bad object type!");
    }

    public <T> List<T> getListOrDefault(String key, Class<T> cls, List<T> defaultValue)
    {
        if (!this.entries.containsKey(key))
        {
            return defaultValue;
        }

        return getList(key, cls);
    }

    private Value lookup(String key)
    {
        if (!this.entries.containsKey(key))
        {
            // The plain getters rely on this check; the OrDefault variants test containsKey first,
            // so they never reach it.
            throw new RuntimeException("Key is not present! " + key);
        }

        return (Value)this.entries.get(key);
    }

    @Override
    public String toString()
    {
        return this.entries.toString();
    }
  }
