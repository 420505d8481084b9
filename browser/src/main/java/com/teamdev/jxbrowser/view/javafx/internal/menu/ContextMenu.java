/*
 * Shows a JavaFX context menu at a point given relative to a node, leaving subclasses only the job
 * of filling its items. show creates the menu, wires hiding to close the callback, calls
 * initialize, converts the params location to screen coordinates and queues the display on the FX
 * thread.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.ui.Point;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;

public abstract class ContextMenu {

    private final Node node;
    private final ShowContextMenuCallback.Params params;
    private final ShowContextMenuCallback.Action callback;

    ContextMenu(final Node node,
                final ShowContextMenuCallback.Params params,
                final ShowContextMenuCallback.Action callback) {
        this.node = node;
        this.params = params;
        this.callback = callback;
    }

    protected final ShowContextMenuCallback.Params params() {
        return params;
    }

    protected final ShowContextMenuCallback.Action callback() {
        return callback;
    }

    /**
     * Called by show on the fresh, empty menu before it is displayed; implementations add the
     * items here.
     */
    protected abstract void initialize(javafx.scene.control.ContextMenu menu);

    public final void show() {
        javafx.scene.control.ContextMenu menu = new javafx.scene.control.ContextMenu();
        menu.setAutoHide(true);
        // Auto-hide or any other dismissal ends up here; the isClosed check keeps close from being
        // sent to an action that is already closed.
        menu.setOnHidden((WindowEvent e) -> {
            if (!callback.isClosed()) {
                callback.close();
            }
        });
        // This replaces any onMousePressed handler the node already had, so that a press inside
        // the node dismisses the open menu.
        node.setOnMousePressed((MouseEvent e) -> {
            if (menu.isShowing()) {
                menu.hide();
            }
        });

        initialize(menu);

        Point location = params.location();
        Point2D position = node.localToScreen(location.x(), location.y());
        Platform.runLater(() -> menu.show(node, position.getX(), position.getY()));
    }
}
