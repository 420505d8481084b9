package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Indicates that the mouse cursor exits a certain component.
 */
public interface MouseExited extends MouseEvent {

    /**
     * Returns {@code MouseExited} builder.
     *
     * @param location the coordinates of the mouse cursor
     * @return {@code MouseExited} builder
     */
    static Builder newBuilder(Point location) {
        // Location is required up front; locationOnScreen keeps its protobuf default when not set.
        Preconditions.checkNotNull(location);
        return new Builder(location);
    }

    @Override
    default Point location() {
        // Assumes the instance came from Builder.build().
        return MouseEvents.cast(this).getLocation();
    }

    @Override
    default Point locationOnScreen() {
        return MouseEvents.cast(this).getLocationOnScreen();
    }

    /**
     * Used to create a {@code MouseExited} event.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MouseExited.Builder builder;

        private Builder(Point location) {
            // The Point must be the rpc Point type, otherwise a ClassCastException is thrown.
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.MouseExited.newBuilder()
                                                   .setLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
        }

        /**
         * Sets the absolute coordinates of the mouse cursor within the screen.
         *
         * @param locationOnScreen the absolute coordinates of the mouse cursor within the screen
         * @return current builder
         */
        public Builder locationOnScreen(Point locationOnScreen) {
            Preconditions.checkNotNull(locationOnScreen);
            // Only the rpc Point type passes this cast.
            this.builder.setLocationOnScreen((com.teamdev.jxbrowser.ui.internal.rpc.Point) locationOnScreen);
            return this;
        }

        /**
         * Sets the mouse button of the event.
         */
        public Builder button(MouseButton mouseButton) {
            Preconditions.checkNotNull(mouseButton);
            this.builder.setButtonValue(mouseButton.getNumber());
            return this;
        }

        /**
         * Sets the modifier keys held down.
         */
        public Builder keyModifiers(KeyModifiers keyModifiers) {
            Preconditions.checkNotNull(keyModifiers);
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
         * Creates a new instance of {@code MouseExited} event based on the builder configuration.
         *
         * @return new {@code MouseExited} event
         */
        public MouseExited build() {
            // Returns the rpc message itself, built from the current state.
            return builder.build();
        }
    }
}
