package com.teamdev.jxbrowser.menu;

import java.util.List;

/**
 * The spelling part of a context menu: the misspelled word under the menu, the dictionary's
 * suggestions for it and the text of the item that adds it to the dictionary.
 */
public interface SpellCheckMenu {

    /**
     * The misspelled word, or an empty string when the menu is not over a misspelled word.
     */
    default String misspelledWord() {
        return cast().getMisspelledWord();
    }

    default List<String> dictionarySuggestions() {
        return cast().getDictionarySuggestionList();
    }

    default String addToDictionaryMenuItemText() {
        return cast().getAddToDictionaryMenuItemText();
    }

    private com.teamdev.jxbrowser.internal.rpc.SpellCheckMenu cast() {
        return (com.teamdev.jxbrowser.internal.rpc.SpellCheckMenu) this;
    }
}
