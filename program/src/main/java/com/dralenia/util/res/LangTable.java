/*
 * Holds one language's key-to-text strings in a Hashtable and converts them to and from
 * MappedObject form. map writes the entries, sorted by key, as a list of LangTableExport pairs
 * under langTableExport. unmap reads that list back into a fresh table, replacing the old one.
 */
package com.dralenia.util.res;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class LangTable implements Mapable {
    protected Hashtable<String, String> langTable = new Hashtable<> ();

    public void put(String key, String value) {
        langTable.put(key, value);
    }

    public String get(String key) {
        return langTable.get(key);
    }

    /**
     * Returns the live table itself, so changes made through it show up in get.
     */
    public Hashtable<String, String> getHashTable () {
        return langTable;
    }

    @Override
    public void map(MappedObject mappedObject) {
        ArrayList<LangTableExport> langTableExport = new ArrayList<> ();
        Vector vec = new Vector<String>(langTable.keySet());
        // Sorting gives the same output order for the same contents, whatever the Hashtable's own
        // order.
        Collections.sort(vec);
        for (int index = 0; index < vec.size(); index++) {
            String key = (String) vec.get(index);
            langTableExport.add(
                    new LangTableExport(key, langTable.get(key)));
        }
        mappedObject.add("langTableExport", langTableExport);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        ArrayList<LangTableExport> langTableExport =
                new ArrayList<> (mappedObject.getList("langTableExport", LangTableExport.class));
        // Starting from a new table drops keys absent from the list. A later pair with the same
        // key overwrites an earlier one. A null key or value makes Hashtable.put throw
        // NullPointerException.
        langTable = new Hashtable<> ();
        for (LangTableExport export : langTableExport) {
            langTable.put(export.key, export.value);
        }
    }

    @SuppressWarnings("unused")
    public static class LangTableExport implements Mapable {
        String key;
        String value;

        @SuppressWarnings("unused")
        public LangTableExport() {

        }

        LangTableExport(String key, String value){
            this.key = key;
            this.value = value;
        }

        @Override
        public void map(MappedObject mappedObject) {
            mappedObject.add("key", key);
            mappedObject.add("value", value);
        }

        @Override
        public void unmap(MappedObject mappedObject) {
            key = mappedObject.getString("key");
            value = mappedObject.getString("value");
        }
    }
}
