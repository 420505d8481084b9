/*
 * Fills the context menu with the caller-supplied custom items, mapping each ContextMenuItem to
 * the matching JavaFX item by its type. Sub-menus are built by recursing over their children into
 * the sub-menu's own item list, so nesting can go to any depth. Choosing a plain or checkable item
 * passes the original ContextMenuItem to the callback's select.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.ContextMenuItemType;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public final class CustomContextMenu extends ContextMenu {

    public CustomContextMenu(final Node node,
                             final ShowContextMenuCallback.Params params,
                             final ShowContextMenuCallback.Action callback) {
        super(node, params, callback);
    }

    @Override
    protected void initialize(javafx.scene.control.ContextMenu menu) {
        for (ContextMenuItem customMenuItem : params().customContextMenuItems()) {
            createCustomMenuItem(menu.getItems(), customMenuItem);
        }
    }

    /**
     * Appends one item for ITEM, CHECKABLE_ITEM, SEPARATOR or SUB_MENU; an item of any other type
     * adds nothing.
     */
    private void createCustomMenuItem(ObservableList<MenuItem> items,
                                      ContextMenuItem item) {
        ContextMenuItemType type = item.type();
        if (type == ContextMenuItemType.ITEM) {
            items.add(createCustomMenuItem(item));
        } else if (type == ContextMenuItemType.CHECKABLE_ITEM) {
            items.add(createCustomCheckedMenuItem(item));
        } else if (type == ContextMenuItemType.SEPARATOR) {
            items.add(new SeparatorMenuItem());
        } else if (type == ContextMenuItemType.SUB_MENU) {
            items.add(createCustomSubMenuItem(item));
        }
    }

    private MenuItem createCustomMenuItem(ContextMenuItem item) {
        MenuItem menuItem = new MenuItem(item.text());
        // The disabled state is isEnabled inverted, so a disabled item stays visible but cannot
        // fire its action.
        menuItem.disableProperty().setValue(!item.isEnabled());
        menuItem.setOnAction(e -> callback().select(item));
        return menuItem;
    }

    private MenuItem createCustomCheckedMenuItem(ContextMenuItem item) {
        CheckMenuItem menuItem = new CheckMenuItem(item.text());
        // The check mark is only drawn from isChecked; the callback receives the item itself, not
        // the toggled state of the JavaFX control.
        menuItem.setSelected(item.isChecked());
        menuItem.disableProperty().setValue(!item.isEnabled());
        menuItem.setOnAction(e -> callback().select(item));
        return menuItem;
    }

    private Menu createCustomSubMenuItem(ContextMenuItem item) {
        // The sub-menu entry gets no action and no disabled state; only its leaf children report
        // selections.
        Menu menuItem = new Menu(item.text());
        for (ContextMenuItem subItem : item.items()) {
            createCustomMenuItem(menuItem.getItems(), subItem);
        }
        return menuItem;
    }
}
