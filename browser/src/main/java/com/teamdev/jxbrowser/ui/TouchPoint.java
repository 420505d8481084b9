package com.teamdev.jxbrowser.ui;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.event.internal.rpc.TouchPoint.State;

/**
 * A point of a touch: its id, state, position and the size and pressure of the contact.
 */
public interface TouchPoint {

    /**
     * Returns a {@code TouchPoint} builder.
     *
     * @param id the id of the touch this point belongs to
     * @param positionInScreen the position of the point within the screen
     * @param state the state of the point
     */
    static Builder newBuilder(int id, Point positionInScreen, State state) {
        Preconditions.checkNotNull(positionInScreen);
        Preconditions.checkNotNull(state);
        return new Builder(id, positionInScreen, state);
    }

    /**
     * Used to create a {@code TouchPoint}.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.TouchPoint.Builder builder;

        private Builder(int id, Point positionInScreen, State state) {
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.TouchPoint
                    .newBuilder()
                    .setId(id)
                    .setState(state)
                    .setPositionInScreen((com.teamdev.jxbrowser.ui.internal.rpc.Point) positionInScreen);
        }

        public Builder positionInWidget(Point positionInWidget) {
            Preconditions.checkNotNull(positionInWidget);
            builder.setPositionInWidget((com.teamdev.jxbrowser.ui.internal.rpc.Point) positionInWidget);
            return this;
        }

        public Builder force(float force) {
            builder.setForce(force);
            return this;
        }

        public Builder radiusX(float radiusX) {
            builder.setRadiusX(radiusX);
            return this;
        }

        public Builder radiusY(float radiusY) {
            builder.setRadiusY(radiusY);
            return this;
        }

        public Builder rotationAngle(float rotationAngle) {
            builder.setRotationAngle(rotationAngle);
            return this;
        }

        public TouchPoint build() {
            return builder.build();
        }
    }
}
