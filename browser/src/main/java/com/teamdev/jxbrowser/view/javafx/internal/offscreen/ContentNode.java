package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * The node that shows an off-screen widget's content while the widget is shown, with its size.
 *
 * @param <N> the type of the toolkit node
 */
interface ContentNode<N extends Node> {

    /**
     * Returns the toolkit node that is added to the view.
     */
    N toolkitNode();

    ObservableValue<Number> widthProperty();

    ObservableValue<Number> heightProperty();

    default double getWidth() {
        return widthProperty().getValue().doubleValue();
    }

    default double getHeight() {
        return heightProperty().getValue().doubleValue();
    }
}
