/*
 * Handles a request to show suggestions by passing the callback's parameters and action to a new
 * SuggestionsPopup, which is attached to this view's widget and shown right away.
 */
package com.teamdev.jxbrowser.view.swt.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsPopup;

public final class DefaultShowSuggestionsCallback extends DefaultCallback
        implements ShowSuggestionsCallback {
    public DefaultShowSuggestionsCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        new SuggestionsPopup(widget(), params, tell).show();
    }
}
