package com.teamdev.jxbrowser.browser.event;

/**
 * Tells that a browser is about to be closed: it is still open while its observers run, so a view
 * can let go of the browser's widget.
 */
public interface BrowserClosing extends BrowserEvent {
}
