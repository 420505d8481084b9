package com.teamdev.jxbrowser.spellcheck;

/**
 * A dictionary of the spell checker.
 */
public interface Dictionary {

    /**
     * Adds the word to the dictionary, so the spell checker takes it as spelled right.
     */
    void add(String word);
}
