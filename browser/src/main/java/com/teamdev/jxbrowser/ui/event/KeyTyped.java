package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Indicates that a key has been typed.
 */
public interface KeyTyped extends KeyEvent {

    /**
     * Returns a {@code KeyTyped} builder for the key of the given code.
     */
    static Builder newBuilder(KeyCode keyCode) {
        Preconditions.checkNotNull(keyCode);
        return new Builder(keyCode);
    }

    @Override
    default KeyCode keyCode() {
        return KeyCode.forNumber(cast().getKeyCodeValue());
    }

    @Override
    default KeyModifiers keyModifiers() {
        return cast().getKeyModifiers();
    }

    /**
     * The character of the typed key.
     */
    default String keyChar() {
        return cast().getKeyChar();
    }

    /**
     * Where the key is on the keyboard.
     */
    default KeyLocation keyLocation() {
        return KeyLocation.forNumber(cast().getKeyLocationValue());
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped) this;
    }

    /**
     * Used to create a {@code KeyTyped} event.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped.Builder builder;

        private Builder(KeyCode keyCode) {
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped.newBuilder()
                                                                         .setKeyCodeValue(keyCode.getNumber());
        }

        /**
         * Sets the character of the key.
         */
        public Builder keyChar(char keyChar) {
            builder.setKeyChar(String.valueOf(keyChar));
            return this;
        }

        /**
         * Sets the modifier keys held down.
         */
        public Builder keyModifiers(KeyModifiers keyModifiers) {
            Preconditions.checkNotNull(keyModifiers);
            builder.setKeyModifiers((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) keyModifiers);
            return this;
        }

        /**
         * Sets where the key is on the keyboard.
         */
        public Builder keyLocation(KeyLocation keyLocation) {
            Preconditions.checkNotNull(keyLocation);
            builder.setKeyLocationValue(keyLocation.getNumber());
            return this;
        }

        public KeyTyped build() {
            return builder.build();
        }
    }
}
