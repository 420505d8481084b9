package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Indicates that the mouse cursor is dragged.
 */
public interface MouseDragged extends MouseEvent {

    /**
     * Returns {@code MouseDragged} builder.
     *
     * @param location the coordinates the mouse event has occurred within the component
     * @return {@code MouseDragged} builder
     */
    static Builder newBuilder(Point location) {
        // Location is the only field that is required up front; fields left unset keep their
        // protobuf defaults.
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
     * Obtains the mouse button related to this dragging.
     *
     * @return the mouse button related to this dragging
     */
    default MouseButton button() {
        return MouseButton.forNumber(MouseEvents.cast(this).getButtonValue());
    }

    /**
     * Obtains keyboard modifiers which were pressed at the moment when
     * this dragging has occurred.
     *
     * @return keyboard modifiers at the moment of dragging
     */
    default KeyModifiers keyModifiers() {
        return MouseEvents.cast(this).getModifiers();
    }

    /**
     * Used to create a {@code MouseDragged} event.
     */
    final class Builder {

        /**
         * Every setter writes straight into this rpc builder, so build() returns the rpc message
         * itself.
         */
        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MouseDragged.Builder builder;

        private Builder(Point location) {
            // The Point must be the rpc Point type; any other implementation throws
            // ClassCastException.
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.MouseDragged.newBuilder()
                                                    .setLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
        }

        /**
         * Sets the absolute coordinates the mouse event has occurred within the screen.
         *
         * @param locationOnScreen the absolute coordinates the mouse event has occurred within the screen
         * @return current builder
         */
        public Builder locationOnScreen(Point locationOnScreen) {
            Preconditions.checkNotNull(locationOnScreen);
            // The same cast rule applies: only the rpc Point type is accepted.
            this.builder.setLocationOnScreen((com.teamdev.jxbrowser.ui.internal.rpc.Point) locationOnScreen);
            return this;
        }

        /**
         * Sets the mouse button related to this dragging.
         *
         * @param mouseButton the mouse button related to this dragging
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
         * this dragging has occurred.
         *
         * @param keyModifiers the keyboard modifiers which were pressed at the moment
         *         when this dragging has occurred
         * @return current builder
         */
        public Builder keyModifiers(KeyModifiers keyModifiers) {
            Preconditions.checkNotNull(keyModifiers);
            // Only the rpc KeyModifiers type passes this cast.
            this.builder.setModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) keyModifiers);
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
         * Creates a new instance of {@code MouseDragged} event based on the builder configuration.
         *
         * @return new {@code MouseDragged} event
         */
        public MouseDragged build() {
            // Builds a new message from the current state, and the builder stays usable after the
            // call.
            return builder.build();
        }
    }
}
