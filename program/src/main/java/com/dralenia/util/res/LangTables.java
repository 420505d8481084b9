/*
 * Keeps one LangTable per language, addressed by index or by language code, and maps its language
 * count and tables to and from MappedObject form. getLangIndex turns a code into an index, and
 * getLangTable(String) uses that index to pick the table.
 */
package com.dralenia.util.res;

import com.dralenia.common.log.Log;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.util.serial.Serializer;

import java.util.ArrayList;

public class LangTables implements Mapable {
    private final static String TAG = LangTables.class.getSimpleName();

    public static final String LANG_EN = "en";
    public static final String LANG_CZ = "cz";
    public static final String LANG_CS = "cs";
    public static final String LANG_SK = "sk";

    public static final int INDEX_EN = 0;
    public static final int INDEX_CZ_CS = 1;
    public static final int INDEX_SK = 2;

    protected int langs;

    protected ArrayList<LangTable> tables = new ArrayList<> ();


    public LangTables() {}

    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    public LangTables(int totalLangs) {
        langs = totalLangs;
        for (int j = 0; j < langs; j++)
            tables.add(new LangTable());
    }

    public static LangTables load(String data) {
        return Serializer.deserialize(data, LangTables.class);
    }

    public LangTable getLangTable(int index) {
        return tables.get(index);
    }

    public LangTable getLangTable(String lang) {
        return tables.get(getLangIndex(lang));
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("langs", langs);
        mappedObject.add("tables", tables);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        langs = mappedObject.getInt("langs");
        try {
            // If reading the list fails, the error is only logged and the old tables stay, though
            // langs has already been overwritten.
            tables = new ArrayList<> (mappedObject.getList("tables", LangTable.class));
        } catch (Exception e) {
            Log.d(TAG, e);
        }
    }

    public int getLangIndex(String lang) {
        // Codes match without regard to case, and unknown codes fall back to English. A null code
        // throws NullPointerException at toLowerCase.
        lang = lang.toLowerCase ();
        if (LANG_EN.equals(lang))
            return INDEX_EN;
        else if (LANG_CZ.equals(lang) || LANG_CS.equals(lang))
            return INDEX_CZ_CS;
        else if (LANG_SK.equals(lang))
            return INDEX_SK;
        else
            return INDEX_EN;
    }
}
