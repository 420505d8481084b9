/*
 * Base for resource lookups. It holds a LangTables set and one active LangTable that get and
 * getKey search. Until setLang picks a table from the set, the active table is an empty one, so
 * get returns null. Replacing the set through setLangTables leaves the active table unchanged
 * until setLang runs again.
 */
package com.dralenia.util.res;

import java.util.Map;
import java.util.Set;

public abstract class ResAbstract {

        protected LangTable langTable = new LangTable();

        private LangTables langTables = new LangTables(1);

        public ResAbstract(LangTables langTables) {
            this.langTables = langTables;
        }

        public LangTables getLangTables() {
            return langTables;
        }

        public void setLangTables(LangTables langTables) {
            this.langTables = langTables;
        }

        @SuppressWarnings({"WeakerAccess", "unused"})
        public void setLang(String lang) {
            if (lang == null)
                lang = "en";
            langTable = langTables.getLangTable(lang);
        }

        public String get(String key) {
            return langTable.get(key);
        }

        public LangTable getLangTable() {
            return langTable;
        }

    @SuppressWarnings("unused")
    public String getKey(String value) {
            // Reverse lookup that ignores case. If several keys share the value, the one returned
            // follows the Hashtable's iteration order; null means no match.
            Set<Map.Entry<String, String>> entrySet = langTable.getHashTable().entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String tmp = entry.getValue();
                if (tmp.equalsIgnoreCase(value))
                    return entry.getKey();
            }
            return null;
        }
    }
