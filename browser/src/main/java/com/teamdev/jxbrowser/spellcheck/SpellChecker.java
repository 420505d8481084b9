package com.teamdev.jxbrowser.spellcheck;

/**
 * The spell checker of an engine's profile.
 */
public interface SpellChecker {

    /**
     * The dictionary of the words the user added, which the spell checker takes as spelled
     * right.
     */
    Dictionary customDictionary();
}
