/*
 * Collects named pairs of byte arrays in insertion order, either as caller-supplied Entry objects
 * or built from two arrays by addPair.
 */
package com.dralenia.peig.core;

import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class PairList
{
    private final String name;
    private Collection<Entry> entries = new ArrayList<Entry>();

    public PairList(String s)
    {
        name = s;
    }

    public final void add(Entry e)
    {
        entries.add(e);
    }

    public final void addPair(byte[] a, byte[] b)
    {
        add(new ByteEntry(a,b));
    }

    public interface Entry
    {
        byte[] getFirst();
        byte[] getSecond();
    }

    public final static class ByteEntry implements Entry
    {
        private final byte[] first;
        private final byte[] second;

        /**
         * Both arrays pass through ByteUtils.copyBytes on construction, while the getters hand
         * back the stored arrays as they are.
         */
        public ByteEntry(byte[] a, byte[] b)
        {
            first = ByteUtils.copyBytes(a);
            second = ByteUtils.copyBytes(b);
        }

        @Override
        public final byte[] getFirst()
        {
            return first;
        }

        @Override
        public final byte[] getSecond()
        {
            return second;
        }
    }

    /**
     * Returns the live collection, so changes made through it affect this list.
     */
    public final Collection<Entry> getEntries()
    {
        return entries;
    }

    public final String getName()
    {
        return name;
    }
}
