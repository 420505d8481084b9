package com.teamdev.jxbrowser.view.swt.internal;

/**
 * Defines an SWT mouse button constants.
 *
 * <p>Must be documented with the JavaDoc of org.eclipse.swt.events.MouseEvent#button.</p>
 *
 * <p>The current SWT JavaDoc list mouse buttons constants as follows:
 * <ul>
 * <li>1 for the first button, which is usually the left button for right-handed mice;</li>
 * <li>2 for the middle button; and</li>
 * <li>3 for the second button, which is usually the right button for right-handed mice.</li>
 * </ul>
 */
public enum SwtMouseButton {

    /**
     * The first mouse button (left for right-handled mice).
     */
    FIRST(1),

    /**
     * The second mouse button (usually the middle button).
     */
    SECOND(2),

    /**
     * The third mouse button (right for right-handed mice).
     */
    THIRD(3);

    /**
     * The number SWT reports as the mouse event button, so 2 is the middle button.
     */
    private final int value;

    SwtMouseButton(int value) {
        this.value = value;
    }

    /**
     * The raw SWT button number, for comparing with a mouse event's button field.
     */
    public int value() {
        return value;
    }
}
