package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.ScrollType;

/**
 * Indicates that the mouse wheel was rotated in the component.
 */
public interface MouseWheel extends MouseEvent {

    /**
     * Returns {@code MouseWheel} builder.
     *
     * @param location the coordinates the event has occurred within the component
     * @return {@code MouseWheel} builder
     */
    static Builder newBuilder(Point location) {
        // Location is the only field required up front; every other field keeps its protobuf
        // default when not set.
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
     * Obtains keyboard modifiers which were pressed at the moment when the wheel
     * was rotated.
     *
     * @return keyboard modifiers at the moment when the wheel was rotated
     */
    default KeyModifiers keyModifiers() {
        return MouseEvents.cast(this).getModifiers();
    }

    /**
     * Obtains the type of the mouse wheel scroll.
     *
     * @return the type of the mouse wheel scroll
     */
    default ScrollType scrollType() {
        return ScrollType.forNumber(MouseEvents.cast(this).getScrollTypeValue());
    }

    /**
     * Obtains the amount of the scroll in units.
     *
     * @return the amount of the scroll in units
     */
    default int unitsToScroll() {
        return MouseEvents.cast(this).getUnitsToScroll();
    }

    /**
     * Checks whether the mouse wheel is horizontal scrolled or not.
     *
     * @return {@code true} if the mouse wheel is horizontal scrolled,
     * {@code false} otherwise
     */
    default boolean isHorizontalScroll() {
        return MouseEvents.cast(this).getHorizontalScroll();
    }

    /**
     * Obtains the number of pixels per line.
     *
     * @return the number of pixels per line
     */
    default int scrollbarPixelsPerLine() {
        // An unset value reads as the protobuf default, even though the builder accepts only
        // positive values.
        return MouseEvents.cast(this).getScrollbarPixelsPerLine();
    }

    /**
     * Used to create a {@code MouseWheel} event.
     */
    final class Builder {

        /**
         * Every setter writes straight into this rpc builder, so build() returns the rpc message
         * itself.
         */
        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MouseWheel.Builder builder;

        private Builder(Point location) {
            // The Point must be the rpc Point type; any other implementation throws
            // ClassCastException.
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.MouseWheel.newBuilder()
                                                  .setLocation((com.teamdev.jxbrowser.ui.internal.rpc.Point) location);
        }

        /**
         * Sets the absolute coordinates the event has occurred within the screen.
         *
         * @param locationOnScreen the absolute coordinates the event has occurred within the screen
         * @return current builder
         */
        public Builder locationOnScreen(Point locationOnScreen) {
            Preconditions.checkNotNull(locationOnScreen);
            // Only the rpc Point type passes this cast.
            this.builder.setLocationOnScreen((com.teamdev.jxbrowser.ui.internal.rpc.Point) locationOnScreen);
            return this;
        }

        /**
         * Sets keyboard modifiers which were pressed at the moment when the wheel was rotated.
         *
         * @param keyModifiers keyboard modifiers which were pressed at the moment when the wheel was rotated
         * @return current builder
         */
        public Builder keyModifiers(KeyModifiers keyModifiers) {
            Preconditions.checkNotNull(keyModifiers);
            // Only the rpc KeyModifiers type passes this cast.
            this.builder.setModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) keyModifiers);
            return this;
        }

        /**
         * Sets the type of the mouse wheel scroll.
         *
         * @param scrollType the type of the mouse wheel scroll
         * @return current builder
         */
        public Builder scrollType(ScrollType scrollType) {
            Preconditions.checkNotNull(scrollType);
            // Null is rejected here, before it reaches the rpc setter.
            this.builder.setScrollTypeValue(scrollType.getNumber());
            return this;
        }

        /**
         * Sets the amount of the scroll in units.
         *
         * @param unitsToScroll the amount of the scroll in units
         * @return current builder
         */
        public Builder unitsToScroll(int unitsToScroll) {
            // There is no range check, so any int is accepted, including zero and negative values.
            this.builder.setUnitsToScroll(unitsToScroll);
            return this;
        }

        /**
         * Sets the number of pixels per line.
         *
         * @param scrollbarPixelsPerLine the amount of pixels per line
         * @return current builder
         */
        public Builder scrollbarPixelsPerLine(int scrollbarPixelsPerLine) {
            // Must be strictly positive; unlike clickCount, zero is rejected here.
            Preconditions.checkArgument(scrollbarPixelsPerLine > 0);
            this.builder.setScrollbarPixelsPerLine(scrollbarPixelsPerLine);
            return this;
        }

        /**
         * Sets whether the mouse wheel is horizontal scrolled or not.
         *
         * @param horizontalScroll {@code true} if the mouse wheel is horizontal scrolled
         *         {@code false} otherwise
         * @return current builder
         */
        public Builder horizontalScroll(boolean horizontalScroll) {
            // There is no check, and when never called the field keeps its protobuf default.
            this.builder.setHorizontalScroll(horizontalScroll);
            return this;
        }

        /**
         * Sets the horizontal scroll amount in points.
         */
        public Builder deltaX(float deltaX) {
            this.builder.setDeltaX(deltaX);
            return this;
        }

        /**
         * Sets the vertical scroll amount in points.
         */
        public Builder deltaY(float deltaY) {
            this.builder.setDeltaY(deltaY);
            return this;
        }

        /**
         * Creates a new instance of {@code MouseWheel} event based on the builder configuration.
         *
         * @return new {@code MouseWheel} event
         */
        public MouseWheel build() {
            // Builds a new message from the current state, and the builder stays usable after the
            // call.
            return builder.build();
        }
    }
}
