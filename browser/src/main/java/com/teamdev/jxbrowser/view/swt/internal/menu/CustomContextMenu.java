/*
 * Builds an SWT popup menu from the client's custom context menu items, recursing into sub-menus,
 * and answers the callback with the item the user selects. ContextMenu.show calls initialize
 * before the menu is shown. initialize adds one SWT item per ContextMenuItem, in list order, then
 * registers a listener that disposes the menu once it hides. The Dispose listener in ContextMenu
 * then closes the callback if no selection has answered it.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.ContextMenuItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Popup menu with a list of menu items provided by the client.
 */
public final class CustomContextMenu extends ContextMenu {

    public CustomContextMenu(Composite composite, ShowContextMenuCallback.Params params,
                             ShowContextMenuCallback.Action callback) {
        super(composite, params, callback);
    }

    @Override
    public void initialize(Menu contextMenu) {
        for (var customContextMenuItem : params().customContextMenuItems()) {
            buildPopupMenu(contextMenu, customContextMenuItem);
        }
        // Only the root menu gets this listener; sub-menus built by buildMenu have none.
        contextMenu.addMenuListener(new MyPopupMenuListener(contextMenu));
    }

    /**
     * Dispatches on the item type. An item whose type is none of the four handled here adds
     * nothing to the menu.
     */
    private void buildPopupMenu(Menu popupMenu, ContextMenuItem item) {
        ContextMenuItemType itemType = item.type();

        if (itemType == ContextMenuItemType.ITEM) {
            buildMenuItem(popupMenu, item);
        } else if (itemType == ContextMenuItemType.CHECKABLE_ITEM) {
            buildCheckedMenuItem(popupMenu, item);
        } else if (itemType == ContextMenuItemType.SUB_MENU) {
            buildMenu(popupMenu, item);
        } else if (itemType == ContextMenuItemType.SEPARATOR) {
            new MenuItem(popupMenu, SWT.SEPARATOR);
        }
    }

    /**
     * Creates a CASCADE item with the item's text and a child Menu parented to the given menu. It
     * fills that child through buildPopupMenu and then attaches it, so sub-menus can nest to any
     * depth.
     */
    private void buildMenu(Menu menu, ContextMenuItem item) {
        MenuItem menuItemToInsert = new MenuItem(menu, SWT.CASCADE);
        menuItemToInsert.setText(item.text());

        Menu popupMenu = new Menu(menu);

        for (ContextMenuItem menuItem : item.items()) {
            buildPopupMenu(popupMenu, menuItem);
        }

        menuItemToInsert.setMenu(popupMenu);
    }

    private void buildMenuItem(Menu menu, ContextMenuItem item) {
        MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(item.text());
        menuItem.setEnabled(item.isEnabled());

        // Selecting this item answers the callback with the original ContextMenuItem. This holds
        // at any nesting depth, because the listener captures the item itself.
        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                callback().select(item);
            }
        });
    }

    private void buildCheckedMenuItem(Menu menu, ContextMenuItem item) {
        MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
        menuItem.setText(item.text());
        // The check mark starts from the item's isChecked value. On selection the callback
        // receives the same ContextMenuItem, not the new check state.
        menuItem.setSelection(item.isChecked());
        menuItem.setEnabled(item.isEnabled());

        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                callback().select(item);
            }
        });
    }

    private class MyPopupMenuListener implements MenuListener {
        private final Menu menu;

        private MyPopupMenuListener(Menu menu) {
            this.menu = menu;
        }

        @Override
        public void menuHidden(MenuEvent menuEvent) {
            // Selection comes after the menu hides, so the menu is disposed later: the Dispose
            // listener from ContextMenu then closes the callback unless an item was chosen.
            menu.getDisplay().asyncExec(menu::dispose);
        }

        @Override
        public void menuShown(MenuEvent menuEvent) {
            /* NOP */
        }
    }
}
