package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.js.ConsoleMessage;

/**
 * Tells that the page of a browser has written a message to its console.
 */
public interface ConsoleMessageReceived extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The message.
     */
    default ConsoleMessage consoleMessage() {
        return BrowserEvents.cast(this).getConsoleMessage();
    }
}
