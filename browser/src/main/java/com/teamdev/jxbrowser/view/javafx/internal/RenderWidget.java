package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.Optional;

import javafx.scene.Node;

/**
 * A widget that shows a browser's content in a {@code BrowserView}.
 *
 * @param <N> the type of the node that holds the content
 */
public interface RenderWidget<N extends Node> {

    /**
     * Returns the node that holds the content while the widget is shown.
     */
    Optional<N> node();
}
