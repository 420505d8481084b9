package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import javafx.beans.InvalidationListener;

/**
 * Calls its action whenever the width or height of the {@link ContentNode} it is attached to
 * changes.
 */
final class SizeChangedListener {

    private final Runnable onSizeChanged;
    private final InvalidationListener listener;
    private ContentNode<?> node;

    SizeChangedListener(Runnable onSizeChanged) {
        this.onSizeChanged = onSizeChanged;
        this.listener = observable -> this.onSizeChanged.run();
    }

    /**
     * Starts listening to the node, leaving the node it listened to before.
     */
    void attach(ContentNode<?> node) {
        detach();
        this.node = node;
        node.widthProperty().addListener(listener);
        node.heightProperty().addListener(listener);
    }

    void detach() {
        if (node != null) {
            node.widthProperty().removeListener(listener);
            node.heightProperty().removeListener(listener);
            node = null;
        }
    }
}
