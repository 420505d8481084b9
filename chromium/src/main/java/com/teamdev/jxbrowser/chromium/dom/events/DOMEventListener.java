package com.teamdev.jxbrowser.chromium.dom.events;

import java.util.EventListener;

/**
 * Handles a DOM event of the type it was added for.
 */
public interface DOMEventListener extends EventListener {
    void handleEvent(DOMEvent event);
}
