package com.teamdev.jxbrowser.spellcheck;

/**
 * A misspelled word found by the spell checker.
 */
public interface SpellCheckingResult {

    /**
     * Where the misspelled word starts in the checked text.
     */
    default int location() {
        return cast().getLocation();
    }

    /**
     * The length of the misspelled word.
     */
    default int length() {
        return cast().getLength();
    }

    private com.teamdev.jxbrowser.spellcheck.internal.rpc.SpellCheckingResult cast() {
        return (com.teamdev.jxbrowser.spellcheck.internal.rpc.SpellCheckingResult) this;
    }
}
