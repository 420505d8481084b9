package com.teamdev.jxbrowser.dom.event;

/**
 * The parameters of a DOM event made by {@code Document.createEvent}.
 */
public interface EventParams {

    static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Whether the event bubbles up through the DOM.
     */
    default boolean isBubbles() {
        return cast().getBubbles();
    }

    /**
     * Whether the event can be cancelled.
     */
    default boolean isCancelable() {
        return cast().getCancelable();
    }

    private com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams cast() {
        return (com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams) this;
    }

    final class Builder {

        private final com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams.Builder builder =
                com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams.newBuilder();

        private Builder() {
        }

        public Builder bubbles(boolean bubbles) {
            builder.setBubbles(bubbles);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public EventParams build() {
            return builder.build();
        }
    }
}
