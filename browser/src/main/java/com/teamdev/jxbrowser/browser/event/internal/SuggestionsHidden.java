package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserEvent;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

/**
 * The engine has hidden the browser's suggestions popup.
 */
public interface SuggestionsHidden extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(((com.teamdev.jxbrowser.internal.rpc.SuggestionsHidden) this).getBrowserId())
                          .orElseThrow(IllegalStateException::new);
    }
}
