/*
 * Keyboard event parameters are held in an internal message that also implements this interface;
 * the default getters cast this to it and read its fields, and the Builder fills that message's
 * builder. Modifier flags sit in a nested modifier params message. The key code is stored as a
 * number.
 */
package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyCode;

/**
 * Represents parameters of keyboard events.
 *
 * @see Document#createKeyUpEvent(KeyEventParams)
 * @see Document#createKeyDownEvent(KeyEventParams)
 * @see Document#createKeyPressEvent(KeyEventParams)
 */
public interface KeyEventParams extends UiEventModifierParams {

    /**
     * Creates a new builder.
     *
     * @return a new builder
     */
    static KeyEventParams.Builder newBuilder() {
        return new KeyEventParams.Builder();
    }

    @Override
    default boolean isBubbles() {
        // Bubbling is read from the nested modifier params, not from a field of this message.
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams) this)
                .getUiEventModifiersParams()
                .isBubbles();
    }

    @Override
    default boolean isCancelable() {
        return ((com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams) this)
                .getUiEventModifiersParams()
                .isCancelable();
    }

    /**
     * @return key code for this event
     */
    default KeyCode keyCode() {
        // Maps the stored number back through KeyCode.forNumber, the reverse of Builder.keyCode.
        return KeyCode.forNumber(((com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams) this)
                .getKeyCodeValue());
    }

    final class Builder {

        private final com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams.Builder builder =
                com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams.newBuilder();

        private Builder() {
        }

        public KeyEventParams.Builder uiEventModifierParams(UiEventModifierParams uiEventModifierParams) {
            Preconditions.checkNotNull(uiEventModifierParams);
            // Only the internal modifier params type passes this cast; any other implementation
            // fails here.
            builder.setUiEventModifiersParams((com.teamdev.jxbrowser.dom.event.internal.rpc.UiEventModifierParams) uiEventModifierParams);
            return this;
        }

        public KeyEventParams.Builder keyCode(KeyCode keyCode) {
            Preconditions.checkNotNull(keyCode);
            builder.setKeyCodeValue(keyCode.getNumber());
            return this;
        }

        public KeyEventParams build() {
            // The built message itself implements KeyEventParams, so it is returned as is.
            return builder.build();
        }
    }
}
