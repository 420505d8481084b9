package com.teamdev.jxbrowser.chromium.dom.events;

/**
 * A DOM event as the page dispatched it.
 */
public interface DOMEvent {
    DOMEventType getType();

    DOMEventTarget getTarget();

    DOMEventTarget getCurrentTarget();

    DOMEventPhase getEventPhase();

    boolean isBubbles();

    boolean isCancelable();
}
