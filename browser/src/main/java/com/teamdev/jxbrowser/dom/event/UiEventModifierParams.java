package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * The parameters of a DOM event of the user interface: the event's parameters and the keys held.
 */
public interface UiEventModifierParams extends EventParams {

    static Builder newBuilder(EventParams eventParams) {
        return new Builder(eventParams);
    }

    @Override
    default boolean isBubbles() {
        return cast().getEventParams().isBubbles();
    }

    @Override
    default boolean isCancelable() {
        return cast().getEventParams().isCancelable();
    }

    /**
     * The keys held while the event happened.
     */
    default KeyModifiers keyModifiers() {
        return cast().getKeyModifiers();
    }

    private com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams cast() {
        return (com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams) this;
    }

    final class Builder {

        private final com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams.Builder builder =
                com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams.newBuilder();

        private Builder(EventParams eventParams) {
            builder.setEventParams((com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams) eventParams);
        }

        public Builder keyModifiers(KeyModifiers keyModifiers) {
            builder.setKeyModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) keyModifiers);
            return this;
        }

        public UiEventModifierParams build() {
            return builder.build();
        }
    }
}
