package com.teamdev.jxbrowser.ui.internal;

import java.util.function.Consumer;

/**
 * A button of a dialog: its label, what it does with the dialog, and the key that presses it.
 *
 * @param <D> the dialog type
 */
public final class Action<D> {

    private final String label;
    private final Consumer<D> callback;
    private final int key;

    public Action(String label, Consumer<D> callback, int key) {
        this.label = label;
        this.callback = callback;
        this.key = key;
    }

    public String label() {
        return label;
    }

    public Consumer<D> callback() {
        return callback;
    }

    /**
     * The toolkit's code of the key that presses the button.
     */
    public int key() {
        return key;
    }
}
