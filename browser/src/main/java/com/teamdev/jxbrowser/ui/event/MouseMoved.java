package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Indicates that the mouse cursor moves over a component.
 */
public interface MouseMoved extends MouseEvent {

    /**
     * Returns {@code MouseMoved} builder.
     *
     * @param location the coordinates of the mouse cursor
     * @return {@code MouseMoved} builder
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
     * Used to create a {@code MouseMoved} event.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MouseMoved.Builder builder;

        private Builder(Point location) {
            // The Point must be the rpc Point type, otherwise a ClassCastException is thrown.
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.MouseMoved.newBuilder()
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
         * Creates a new instance of {@code MouseMoved} event based on the builder configuration.
         *
         * @return new {@code MouseMoved} event
         */
        public MouseMoved build() {
            // Returns the rpc message itself, built from the current state.
            return builder.build();
        }
    }
}
