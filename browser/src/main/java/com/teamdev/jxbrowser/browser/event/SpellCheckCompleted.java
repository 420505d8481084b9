package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.spellcheck.SpellCheckingResult;
import java.util.Collections;
import java.util.List;

/**
 * Tells that the spell checker has checked a text in a page.
 */
public interface SpellCheckCompleted extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The text that has been checked.
     */
    default String checkedText() {
        return BrowserEvents.cast(this).getCheckedText();
    }

    /**
     * The misspelled words found in the text.
     */
    default List<SpellCheckingResult> results() {
        return Collections.unmodifiableList(BrowserEvents.cast(this).getResultList());
    }
}
