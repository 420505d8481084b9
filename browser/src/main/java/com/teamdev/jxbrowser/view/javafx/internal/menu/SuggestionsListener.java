package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;

/**
 * Keeps the browser's open {@link SuggestionsPopup} in step with the engine: new suggestions
 * replace the popup's items, and the popup hides when the engine hides it.
 */
public final class SuggestionsListener {

    private final Browser browser;
    private Subscription suggestionsUpdated;
    private Subscription suggestionsHidden;

    public SuggestionsListener(Browser browser) {
        this.browser = browser;
    }

    public void startEventsProcessing() {
        suggestionsUpdated = browser.on(SuggestionsUpdated.class, event -> {
            com.teamdev.jxbrowser.internal.rpc.SuggestionsUpdated updated =
                    (com.teamdev.jxbrowser.internal.rpc.SuggestionsUpdated) event;
            SuggestionsPopup.fromBrowser(updated.getBrowserId())
                            .ifPresent(popup -> popup.updateSuggestions(
                                    updated.getSuggestions().getSuggestionList()));
        });
        suggestionsHidden = browser.on(SuggestionsHidden.class, event -> {
            BrowserId id = ((com.teamdev.jxbrowser.internal.rpc.SuggestionsHidden) event)
                    .getBrowserId();
            SuggestionsPopup.fromBrowser(id).ifPresent(SuggestionsPopup::hide);
        });
    }

    public void stopEventsProcessing() {
        if (suggestionsUpdated != null) {
            suggestionsUpdated.unsubscribe();
            suggestionsHidden.unsubscribe();
            suggestionsUpdated = null;
            suggestionsHidden = null;
        }
    }
}
