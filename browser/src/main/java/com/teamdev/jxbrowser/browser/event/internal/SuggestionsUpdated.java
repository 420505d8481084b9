package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserEvent;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import java.util.List;

/**
 * The engine has changed the suggestions of the browser's open suggestions popup.
 */
public interface SuggestionsUpdated extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(((com.teamdev.jxbrowser.internal.rpc.SuggestionsUpdated) this).getBrowserId())
                          .orElseThrow(IllegalStateException::new);
    }

    /**
     * The suggestions the popup shows now.
     */
    default List<Suggestion> suggestions() {
        return ((com.teamdev.jxbrowser.internal.rpc.SuggestionsUpdated) this).getSuggestions()
                                                                            .getSuggestionList();
    }
}
