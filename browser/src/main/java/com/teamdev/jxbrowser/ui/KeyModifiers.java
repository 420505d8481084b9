package com.teamdev.jxbrowser.ui;

/**
 * The modifier keys held down during a keyboard or mouse event.
 */
public interface KeyModifiers {

    /**
     * Returns a builder of modifiers with none held down.
     */
    static Builder newBuilder() {
        return new Builder();
    }

    default boolean isAltDown() {
        return cast().getAltDown();
    }

    default boolean isAltGraphDown() {
        return cast().getAltGraphDown();
    }

    default boolean isShiftDown() {
        return cast().getShiftDown();
    }

    default boolean isControlDown() {
        return cast().getControlDown();
    }

    default boolean isMetaDown() {
        return cast().getMetaDown();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) this;
    }

    /**
     * Used to create {@code KeyModifiers}.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers.Builder builder =
                com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers.newBuilder();

        private Builder() {
        }

        public Builder altDown(boolean altDown) {
            builder.setAltDown(altDown);
            return this;
        }

        public Builder altGraphDown(boolean altGraphDown) {
            builder.setAltGraphDown(altGraphDown);
            return this;
        }

        public Builder shiftDown(boolean shiftDown) {
            builder.setShiftDown(shiftDown);
            return this;
        }

        public Builder controlDown(boolean controlDown) {
            builder.setControlDown(controlDown);
            return this;
        }

        public Builder metaDown(boolean metaDown) {
            builder.setMetaDown(metaDown);
            return this;
        }

        public KeyModifiers build() {
            return builder.build();
        }
    }
}
