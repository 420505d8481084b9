package com.teamdev.jxbrowser.ui;

/**
 * The mouse buttons held down at the moment of a mouse event.
 */
public interface MouseModifiers {

    /**
     * Returns a builder of modifiers with no button held down.
     */
    static Builder newBuilder() {
        return new Builder();
    }

    default boolean isPrimaryButtonDown() {
        return cast().getPrimaryButtonDown();
    }

    default boolean isMiddleButtonDown() {
        return cast().getMiddleButtonDown();
    }

    default boolean isSecondaryButtonDown() {
        return cast().getSecondaryButtonDown();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.MouseModifiers cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.MouseModifiers) this;
    }

    /**
     * Used to create {@code MouseModifiers}.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.MouseModifiers.Builder builder =
                com.teamdev.jxbrowser.ui.event.internal.rpc.MouseModifiers.newBuilder();

        private Builder() {
        }

        public Builder primaryButtonDown(boolean down) {
            builder.setPrimaryButtonDown(down);
            return this;
        }

        public Builder middleButtonDown(boolean down) {
            builder.setMiddleButtonDown(down);
            return this;
        }

        public Builder secondaryButtonDown(boolean down) {
            builder.setSecondaryButtonDown(down);
            return this;
        }

        public MouseModifiers build() {
            return builder.build();
        }
    }
}
