package com.teamdev.jxbrowser.chromium.dom.events;

/**
 * The phase of an event's dispatch, by the page's phase numbers.
 */
public enum DOMEventPhase {
    CapturingPhase(1),
    AtTarget(2),
    BubblingPhase(3);

    private final int value;

    DOMEventPhase(int value) {
        this.value = value;
    }

    public static DOMEventPhase valueOf(int value) {
        for (DOMEventPhase phase : values()) {
            if (phase.value == value) {
                return phase;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }
}
