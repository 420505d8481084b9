package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsPopup;

/**
 * The default implementation of the {@link ShowSuggestionsCallback}: the suggestions for the
 * field being typed into are shown in a {@link SuggestionsPopup}.
 */
public final class DefaultShowSuggestionsCallback implements ShowSuggestionsCallback {

    private final BrowserView parent;

    public DefaultShowSuggestionsCallback(BrowserView parent) {
        this.parent = parent;
    }

    @Override
    public void on(Params params, Action tell) {
        new SuggestionsPopup(parent, params, tell).show();
    }
}
