package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Indicates that a key has been pressed.
 */
public interface KeyPressed extends KeyEvent {

    /**
     * Returns a {@code KeyPressed} builder for the key of the given code.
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
     * The character of the pressed key.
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

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed) this;
    }

    /**
     * Used to create a {@code KeyPressed} event.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed.Builder builder;

        private Builder(KeyCode keyCode) {
            this.builder = com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed.newBuilder()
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

        public KeyPressed build() {
            return builder.build();
        }
    }
}
