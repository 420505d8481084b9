package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.ui.Point;

/**
 * A DOM mouse event.
 */
public interface MouseEvent extends UiEventModifier {

    Point clientLocation();

    Point screenLocation();

    Button button();

    int clickCount();

    /**
     * The mouse button of the event, numbered as in the DOM.
     */
    enum Button {
        MAIN(0),
        AUXILIARY(1),
        SECONDARY(2),
        FOURTH(3),
        FIFTH(4);

        private final int number;

        Button(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }

        public static Button of(int number) {
            for (Button button : values()) {
                if (button.number == number) {
                    return button;
                }
            }
            throw new IllegalArgumentException("No mouse button " + number);
        }
    }
}
