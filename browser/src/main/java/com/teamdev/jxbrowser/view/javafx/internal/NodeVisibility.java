package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.scene.Node;

/**
 * Tells whether a node can be seen on its scene.
 */
public final class NodeVisibility {

    private NodeVisibility() {
    }

    /**
     * Returns {@code true} when the node is attached to a scene and neither the node nor any of
     * its ancestors is invisible.
     */
    public static boolean isVisibleOnScene(Node node) {
        if (node.getScene() == null) {
            return false;
        }
        for (Node current = node; current != null; current = current.getParent()) {
            if (!current.isVisible()) {
                return false;
            }
        }
        return true;
    }
}
