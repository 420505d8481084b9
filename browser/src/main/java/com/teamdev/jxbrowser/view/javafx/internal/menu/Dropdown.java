/*
 * Presents a list of dropdown options as a JavaFX context menu anchored just below a rectangle on
 * the parent node. The constructor builds the menu and its items once; show then places it on
 * screen. Choosing an option reports it through the action's select, while dismissing the menu
 * cancels the action if it is still open. The parent is made mouse transparent while the menu is
 * visible and restored when it hides.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.DropdownItem;

import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;

public final class Dropdown {

    private final Node parent;
    private final javafx.scene.control.ContextMenu contextMenu;

    public Dropdown(final Node parent,
                    final List<DropdownItem> items,
                    final ShowDropdownCallback.Action action) {
        this.parent = parent;

        contextMenu = new javafx.scene.control.ContextMenu();
        contextMenu.setAutoHide(true);
        // Cancel is sent only to an action that is still open, so a dismissal after the action has
        // closed does not cancel it again.
        contextMenu.setOnHidden((WindowEvent e) -> {
            if (!action.isClosed()) {
                action.cancel();
            }
            // Enable mouse back again only when dropdown is closed
            parent.setMouseTransparent(false);
        });
        parent.setOnMousePressed((MouseEvent e) -> {
            if (contextMenu.isShowing()) {
                contextMenu.hide();
            }
        });

        items.forEach(item -> addItem(contextMenu, item, action));
    }

    public void show(Rect bounds) {
        Platform.runLater(() -> {
            // Make the parent transparent for the mouse while the dropdown is visible
            parent.setMouseTransparent(true);
            Point2D point = locationOnScreen(bounds);
            contextMenu.show(parent, point.getX(), point.getY());
        });
    }

    /**
     * Anchors the menu to the bottom-left corner of the bounds: origin (10, 20) with height 30
     * gives local (10, 50), which localToScreen turns into screen coordinates.
     */
    private Point2D locationOnScreen(Rect bounds) {
        final Point origin = bounds.origin();
        int x = origin.x();
        int y = origin.y() + bounds.height();
        return parent.localToScreen(x, y);
    }

    private void addItem(javafx.scene.control.ContextMenu menu, DropdownItem item,
                         ShowDropdownCallback.Action action) {
        final ObservableList<MenuItem> items = menu.getItems();
        // Optgroup headings become disabled label items, so they show the group name but cannot be
        // chosen.
        if (item.isOptgroup()) {
            CustomMenuItem menuItem = new CustomMenuItem(new Label(item.label()));
            menuItem.setDisable(true);
            items.add(menuItem);
        } else {
            CheckMenuItem menuItem = new CheckMenuItem(item.label());
            menuItem.setSelected(item.isChecked());
            // Clicks are ignored once the action has been closed.
            menuItem.setOnAction((ActionEvent e) -> {
                if (!action.isClosed()) {
                    action.select(item);
                }
            });
            menuItem.setDisable(!item.isEnabled());
            items.add(menuItem);
        }
    }
}
