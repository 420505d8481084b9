package com.teamdev.jxbrowser.chromium.dom.events;

import java.util.List;

/**
 * A page object that DOM event listeners can be added to, per event type and phase.
 */
public interface DOMEventTarget {
    void addEventListener(DOMEventType eventType, DOMEventListener listener, boolean useCapture);

    void removeEventListener(DOMEventType eventType, DOMEventListener listener, boolean useCapture);

    List<DOMEventListener> getEventListeners(DOMEventType eventType);
}
