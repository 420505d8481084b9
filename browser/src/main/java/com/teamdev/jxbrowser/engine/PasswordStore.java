package com.teamdev.jxbrowser.engine;

/**
 * The store in which the engine keeps the saved passwords on Linux.
 */
public enum PasswordStore {

    /**
     * The engine's own store.
     */
    BASIC("basic"),

    /**
     * The GNOME keyring.
     */
    GNOME_KEYRING("gnome"),

    /**
     * The KDE wallet.
     */
    KWALLET("kwallet");

    private final String value;

    PasswordStore(String value) {
        this.value = value;
    }

    /**
     * The value of the engine's {@code --password-store} switch.
     */
    public String value() {
        return value;
    }
}
