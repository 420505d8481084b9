package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Indicates that the mouse button has been pressed on a component.
 */
public interface MousePressed extends MouseEvent {

    /**
     * Returns {@code MousePressed} builder.
     *
     * @param location the coordinates the mouse click has occurred within the component
     * @return {@code MousePressed} builder
     */
    static Builder newBuilder(Point location) {
        // Location is the only field required up front; button, modifiers and click count keep
        // their protobuf defaults when not set.
        Preconditions.checkNotNull(location);
        return new Builder(location);
    }

    @Override
    default Point location() {
        // These accessors assume the instance came from Builder.build().
        return MouseEvents.cast(this).getLocation();
    }

    @Override
    default Point locationOnScreen() {
        return MouseEvents.cast(this).getLocationOnScreen();
    }

    /**
     * Obtains the pressed mouse button related to this click.
     *
     * @return the pressed mouse button related to this click
     */
    default MouseButton button() {
        return MouseButton.forNumber(MouseEvents.cast(this).getButtonValue());
    }

    /**
     * Obtains keyboard modifiers which were pressed at the moment when
     * this click has occurred.
     *
     * @return keyboard modifiers at the moment of click
     */
    default KeyModifiers keyModifiers() {
        return MouseEvents.cast(this).getModifiers();
    }

    /**
     * Obtains the number of mouse clicks (a double-click, triple-click, quadruple-click etc).
     *
     * @return the number of mouse clicks
     */
    default int clickCount() {
        return MouseEvents.cast(this).getClickCount();
    }

    /**
     * Used to create a {@code MousePressed} event.
     */
    final class Builder {

        /**
         * Every setter writes straight into this rpc builder, so build() returns the rpc message
         * itself.
         */
        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MousePressed.Builder builder;

        private Builder(Point location) {
            // The Point must be the rpc Point type; any other implementation throws
            // ClassCastException.
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.MousePressed.newBuilder()
                                                    .setLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
        }

        /**
         * Sets the absolute coordinates the mouse click has occurred within the screen.
         *
         * @param locationOnScreen the absolute coordinates the mouse click has occurred within the screen
         * @return current builder
         */
        public Builder locationOnScreen(Point locationOnScreen) {
            Preconditions.checkNotNull(locationOnScreen);
            // Only the rpc Point type passes this cast.
            this.builder.setLocationOnScreen((com.teamdev.jxbrowser.ui.internal.rpc.Point) locationOnScreen);
            return this;
        }

        /**
         * Sets the pressed mouse button related to this click.
         *
         * @param mouseButton the pressed mouse button related to this click
         * @return current builder
         */
        public Builder button(MouseButton mouseButton) {
            Preconditions.checkNotNull(mouseButton);
            // Null is rejected here, before it reaches the rpc setter.
            this.builder.setButtonValue(mouseButton.getNumber());
            return this;
        }

        /**
         * Sets keyboard modifiers which were pressed at the moment when
         * this click has occurred.
         *
         * @param keyModifiers the keyboard modifiers which were pressed at the moment
         *         when this click has occurred
         * @return current builder
         */
        public Builder keyModifiers(KeyModifiers keyModifiers) {
            Preconditions.checkNotNull(keyModifiers);
            // Only the rpc KeyModifiers type passes this cast.
            this.builder.setModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) keyModifiers);
            return this;
        }

        /**
         * Sets the number of mouse clicks (a double-click, triple-click, quadruple-click etc).
         *
         * @param clickCount the number of mouse clicks
         * @return current builder
         */
        public Builder clickCount(int clickCount) {
            // Zero is accepted and only negative counts are rejected; for example, 2 marks a
            // double-click.
            Preconditions.checkArgument(clickCount >= 0);
            this.builder.setClickCount(clickCount);
            return this;
        }

        /**
         * Sets the mouse buttons held down.
         */
        public Builder mouseModifiers(MouseModifiers mouseModifiers) {
            Preconditions.checkNotNull(mouseModifiers);
            this.builder.setMouseModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseModifiers) mouseModifiers);
            return this;
        }

        /**
         * Creates a new instance of {@code MousePressed} event based on the builder configuration.
         *
         * @return new {@code MousePressed} event
         */
        public MousePressed build() {
            // Builds a new message from the current state, and the builder stays usable after the
            // call.
            return builder.build();
        }
    }
}
