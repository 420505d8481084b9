package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Represents parameters of mouse events.
 *
 * @see Document#createMouseEvent(EventType, MouseEventParams)
 */
public interface MouseEventParams extends UiEventModifierParams {

    /**
     * Creates a new builder.
     *
     * @return a new builder
     */
    static MouseEventParams.Builder newBuilder() {
        return new MouseEventParams.Builder();
    }

    @Override
    default boolean isBubbles() {
        // Bubbles and cancelable are read from the nested modifier params, not from fields of this
        // message. If they were never set, the unset nested field answers.
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this)
                .getUiEventModifiersParams()
                .isBubbles();
    }

    @Override
    default boolean isCancelable() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this)
                .getUiEventModifiersParams()
                .isCancelable();
    }

    /**
     * @return the horizontal, vertical coordinates at which the event occurred,
     *         relative to the left edge and top of the page
     */
    default Point clientLocation() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this)
                .getClientLocation();
    }

    /**
     * @return the horizontal, vertical coordinates at which the event occurred,
     *         relative to the left edge and top of the screen
     */
    default Point screenLocation() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this)
                .getScreenLocation();
    }

    /**
     * @return the type of button
     */
    default MouseEvent.Button button() {
        // The button is stored as its number(), so this read must map that number back through
        // MouseEvent.Button.of.
        return MouseEvent.Button.of(((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this).getButton());
    }

    /**
     * @return the number of times the click happened so if it is single or double click
     */
    default int clickCount() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) this)
                .getClickCount();
    }

    final class Builder {

        private final com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams.Builder builder =
                com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams.newBuilder();

        private Builder() {
        }

        public MouseEventParams.Builder uiEventModifierParams(UiEventModifierParams uiEventModifierParams) {
            Preconditions.checkNotNull(uiEventModifierParams);
            // The cast accepts only UiEventModifierParams instances of the internal rpc class. Any
            // other implementation throws ClassCastException.
            builder.setUiEventModifiersParams((com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams) uiEventModifierParams);
            return this;
        }

        public MouseEventParams.Builder clientLocation(Point location) {
            Preconditions.checkNotNull(location);
            // The cast accepts only Point instances of the internal rpc class, and the same holds
            // for screenLocation. Client and screen locations are independent fields.
            builder.setClientLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
            return this;
        }

        public MouseEventParams.Builder screenLocation(Point location) {
            Preconditions.checkNotNull(location);
            builder.setScreenLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
            return this;
        }

        public MouseEventParams.Builder button(MouseEvent.Button button) {
            Preconditions.checkNotNull(button);
            // Only the button number is kept. button() and this setter must stay inverse through
            // number() and MouseEvent.Button.of.
            builder.setButton(button.number());
            return this;
        }

        public MouseEventParams.Builder clickCount(int clickCount) {
            // The click count is not range-checked, so zero or negative values are stored as
            // given.
            builder.setClickCount(clickCount);
            return this;
        }

        /**
         * build() checks nothing, so fields that were never set keep the message defaults.
         */
        public MouseEventParams build() {
            return builder.build();
        }
    }
}
