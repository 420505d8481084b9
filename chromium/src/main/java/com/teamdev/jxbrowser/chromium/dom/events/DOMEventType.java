package com.teamdev.jxbrowser.chromium.dom.events;

/**
 * Class that represents a DOM event type. Values are strings that match DOM specification.
 */
public final class DOMEventType {

    /*
     * Mouse events.
     */

    /**
     * The 'click' DOM event type.
     */
    public static final DOMEventType OnClick =
            new DOMEventType("click");

    /**
     * The 'dblclick' DOM event type.
     */
    public static final DOMEventType OnDoubleClick =
            new DOMEventType("dblclick");

    /**
     * The 'mousedown' DOM event type.
     */
    public static final DOMEventType OnMouseDown =
            new DOMEventType("mousedown");

    /**
     * The 'mouseup' DOM event type.
     */
    public static final DOMEventType OnMouseUp =
            new DOMEventType("mouseup");

    /**
     * The 'mouseover' DOM event type.
     */
    public static final DOMEventType OnMouseOver =
            new DOMEventType("mouseover");

    /**
     * The 'mousemove' DOM event type.
     */
    public static final DOMEventType OnMouseMove =
            new DOMEventType("mousemove");

    /**
     * The 'mouseout' DOM event type.
     */
    public static final DOMEventType OnMouseOut =
            new DOMEventType("mouseout");

    /*
     * Keyboard events.
     */

    /**
     * The 'keydown' DOM event type.
     */
    public static final DOMEventType OnKeyDown =
            new DOMEventType("keydown");

    /**
     * The 'keyup' DOM event type.
     */
    public static final DOMEventType OnKeyUp =
            new DOMEventType("keyup");

    /**
     * The 'keypress' DOM event type.
     */
    public static final DOMEventType OnKeyPress =
            new DOMEventType("keypress");

    /*
     * Frame/Object events.
     */

    /**
     * The 'load' DOM event type.
     */
    public static final DOMEventType OnLoad =
            new DOMEventType("load");

    /**
     * The 'unload' DOM event type.
     */
    public static final DOMEventType OnUnload =
            new DOMEventType("unload");

    /**
     * The 'abort' DOM event type.
     */
    public static final DOMEventType OnAbort =
            new DOMEventType("abort");

    /**
     * The 'error' DOM event type.
     */
    public static final DOMEventType OnError =
            new DOMEventType("error");

    /**
     * The 'resize' DOM event type.
     */
    public static final DOMEventType OnResize =
            new DOMEventType("resize");

    /**
     * The 'scroll' DOM event type.
     */
    public static final DOMEventType OnScroll =
            new DOMEventType("scroll");

    /*
     * Form events.
     */

    /**
     * The 'select' DOM event type.
     */
    public static final DOMEventType OnSelect =
            new DOMEventType("select");

    /**
     * The 'change' DOM event type.
     */
    public static final DOMEventType OnChange =
            new DOMEventType("change");

    /**
     * The 'submit' DOM event type.
     */
    public static final DOMEventType OnSubmit =
            new DOMEventType("submit");

    /**
     * The 'reset' DOM event type.
     */
    public static final DOMEventType OnReset =
            new DOMEventType("reset");

    /**
     * The 'focus' DOM event type.
     */
    public static final DOMEventType OnFocus =
            new DOMEventType("focus");

    /**
     * The 'blur' DOM event type.
     */
    public static final DOMEventType OnBlur =
            new DOMEventType("blur");

    /**
     * Never null or empty, because the constructor rejects both.
     */
    private final String value;

    /**
     * Creates an instance of DOM event type with the specified string value.
     * The value should match the DOM specification.
     */
    public DOMEventType(String eventType) {
        // Only null and empty are rejected. Any other string is accepted as is, including custom
        // names. Case is kept, so "Click" and "click" are different types.
        if (eventType == null || eventType.isEmpty()) {
            throw new IllegalArgumentException(
                    "The eventType parameter cannot be null or empty.");
        }
        value = eventType;
    }

    /**
     * Returns the event type with the given DOM name, e.g. "click"; types the DOM adds beyond the
     * constants above are made on demand.
     */
    public static DOMEventType valueFromString(String eventType) {
        return new DOMEventType(eventType);
    }

    /**
     * Returns string value that matches the DOM specification.
     */
    public final String getValue() {
        return value;
    }

    /**
     * Equality is by string value, so new DOMEventType("click") equals OnClick. Compare with
     * equals, not ==, since new instances are created per event elsewhere.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DOMEventType)) {
            return false;
        }

        DOMEventType eventType = (DOMEventType) o;

        if (value != null ? !value.equals(eventType.value) : eventType.value != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, so instances can serve as hash keys.
        return value != null ? value.hashCode() : 0;
    }
}
