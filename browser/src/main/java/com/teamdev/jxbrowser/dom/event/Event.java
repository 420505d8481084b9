package com.teamdev.jxbrowser.dom.event;

import java.util.Optional;

/**
 * A DOM event.
 */
public interface Event extends com.teamdev.jxbrowser.event.Event {

    EventType type();

    Optional<EventTarget> target();

    Optional<EventTarget> currentTarget();

    EventPhase phase();

    boolean isBubbles();

    boolean isCancelable();

    void preventDefault();

    void stopPropagation();
}
