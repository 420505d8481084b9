package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Finds the {@link Tab} whose content holds a node: the closest one when tab panes are nested.
 */
final class ClosestParentTab {

    private ClosestParentTab() {
    }

    /**
     * Walks up from the node to the first {@link TabPane} among its ancestors and returns the tab
     * of that pane whose content is the node or one of the ancestors passed on the way. A node
     * that sits in no tab gives an empty result.
     */
    static Optional<Tab> ofNode(Node node) {
        Set<Node> passed = new HashSet<>();
        for (Node current = node; current != null; current = current.getParent()) {
            passed.add(current);
            Parent parent = current.getParent();
            if (parent instanceof TabPane) {
                for (Tab tab : ((TabPane) parent).getTabs()) {
                    if (tab.getContent() != null && passed.contains(tab.getContent())) {
                        return Optional.of(tab);
                    }
                }
            }
        }
        return Optional.empty();
    }
}
