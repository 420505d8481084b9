package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;

public interface EventType extends EventTypeValue {

    /**
     * The constants go through of(), so they get the same non-blank check and representation as
     * types made by callers.
     */
    EventType CLICK = of("click");
    EventType DOUBLE_CLICK = of("dblclick");
    EventType MOUSE_DOWN = of("mousedown");
    EventType MOUSE_UP = of("mouseup");
    EventType MOUSE_OVER = of("mouseover");
    EventType MOUSE_MOVE = of("mousemove");
    EventType MOUSE_OUT = of("mouseout");
    EventType KEY_DOWN = of("keydown");
    EventType KEY_UP = of("keyup");
    EventType KEY_PRESS = of("keypress");
    EventType LOAD = of("load");
    EventType UNLOAD = of("unload");
    EventType ABORT = of("abort");
    EventType ERROR = of("error");
    EventType RESIZE = of("resize");
    EventType SCROLL = of("scroll");
    EventType SELECT = of("select");
    EventType CHANGE = of("change");
    EventType SUBMIT = of("submit");
    EventType RESET = of("reset");
    EventType FOCUS = of("focus");
    EventType BLUR = of("blur");

    /**
     * Creates new {@code EventType} instance that holds the specified {@code eventName}.
     *
     * @param eventName the event name
     * @return a new {@code EventType} instance
     */
    static EventType of(String eventName) {
        // Null, empty or blank names are rejected. Otherwise the name is stored unchanged, so
        // "Click" and "click" give different values.
        Preconditions.checkNotNullEmptyOrBlank(eventName);
        return com.teamdev.jxbrowser.dom.event.internal.rpc.EventType.newBuilder()
                .setValue(eventName)
                .build();
    }
}

/**
 * The name of an event type. It stands apart from {@link EventType} so that the message
 * implementing both can initialise before the constants of {@link EventType}, which are messages.
 */
interface EventTypeValue {

    /**
     * Obtains event type value. For example, "keydown".
     *
     * @return event type value
     */
    default String value() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.EventType) this).getValue();
    }
}
