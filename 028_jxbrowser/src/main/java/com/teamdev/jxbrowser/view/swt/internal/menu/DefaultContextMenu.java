package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Composite;

/**
 * The context menu with the items that extensions add; choosing one tells the browser which.
 */
public final class DefaultContextMenu {

    private final List<? extends ContextMenuItem> items;

    public DefaultContextMenu(List<? extends ContextMenuItem> items) {
        this.items = items;
    }

    public void show(Composite composite, Point location, ShowContextMenuCallback.Action tell) {
        PopupMenus.show(composite, location, tell, menu -> addItems(menu, items, tell));
    }

    private static void addItems(Menu menu, List<? extends ContextMenuItem> items,
                                 ShowContextMenuCallback.Action tell) {
        for (ContextMenuItem item : items) {
            if (item.items().isEmpty()) {
                MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
                menuItem.setText(item.text());
                menuItem.setEnabled(item.isEnabled());
                menuItem.addListener(SWT.Selection, event -> tell.select(item));
            } else {
                MenuItem cascade = new MenuItem(menu, SWT.CASCADE);
                cascade.setText(item.text());
                Menu subMenu = new Menu(cascade);
                cascade.setMenu(subMenu);
                addItems(subMenu, item.items(), tell);
            }
        }
    }
}
