/*
 * Holds a sequence for the serializer as an ordered list of Value nodes. The Object constructor
 * accepts a Collection or an int, float, double, long or Object array and converts each element
 * through toValue; collectInto decodes the items back into a collection the caller supplies.
 */
package com.dralenia.serial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListValue extends Value
  {
    private ArrayList<Value> items;

    public ListValue()
    {
        this.items = new ArrayList<Value>();
    }

    public ListValue(Object coll)
    {
        if ((coll instanceof Collection))
        {
            Collection c = (Collection)coll;
            this.items = new ArrayList<Value>(c.size());
            for (Iterator it = c.iterator(); it.hasNext();)
            {
                Object obj = it.next();
                add(obj);
            }

            return;
        }

        // Primitive arrays are boxed element by element so toValue sees wrapper scalars; e.g.
        // int[]{3, 4} becomes two ScalarValues "3" and "4".
        if (typeChecker.isIntArray(coll))
        {
            int[] levels = (int[])coll;
            this.items = new ArrayList<Value>(levels.length);
            for (int i = 0; i < levels.length; i++)
            {
                add(Integer.valueOf(levels[i]));
            }

            return;
        }

        if (typeChecker.isFloatArray(coll))
        {
            float[] values = (float[])coll;
            this.items = new ArrayList<Value>(values.length);
            for (int i = 0; i < values.length; i++)
            {
                add(Float.valueOf(values[i]));
            }

            return;
        }

        if (typeChecker.isDoubleArray(coll))
        {
            double[] values = (double[])coll;
            this.items = new ArrayList<Value>(values.length);
            for (int i = 0; i < values.length; i++)
            {
                add(Double.valueOf(values[i]));
            }

            return;
        }

        if (typeChecker.isLongArray(coll))
        {
            long[] values = (long[])coll;
            this.items = new ArrayList<Value>(values.length);
            for (int i = 0; i < values.length; i++)
            {
                add(Long.valueOf(values[i]));
            }

            return;
        }

        // Any other input is cast to Object[]: a byte[] or char[] passed here directly throws
        // ClassCastException, and null throws NullPointerException at b.length.
        Object[] b = (Object[])coll;
        this.items = new ArrayList<Value>(b.length);
        for (int i = 0; i < b.length; i++)
        {
            add(b[i]);
        }
    }

    public void add(Object obj)
    {
        this.items.add(toValue(obj));
    }

    /**
     * Returns the internal list itself, so changes made through it change this value.
     */
    public List<Value> getItems()
    {
        return this.items;
    }

    <T> Collection<T> collectInto(Class<T> cls, Collection<T> collection)
    {
        for (Value item : this.items)
        {
            // Each item decodes through its own decodeAs; a nested ListValue falls to
            // Value.decodeAs and throws, so lists of lists cannot be read back.
            collection.add(item.decodeAs(cls));
        }

        return collection;
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.items);
    }
  }
