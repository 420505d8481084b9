package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * Shows a pop-up menu at a point of a composite on its UI thread. The callback is answered once:
 * by the chosen item, or by close when the menu hides without a choice.
 */
final class PopupMenus {

    static void show(Composite composite, Point location, ShowContextMenuCallback.Action tell,
                     Consumer<Menu> items) {
        SafeExecutor.asyncExec(composite, () -> {
            Menu menu = new Menu(composite);
            items.accept(menu);
            // Selection comes after the menu hides, so the close waits its turn.
            menu.addListener(SWT.Hide, event -> composite.getDisplay().asyncExec(() -> {
                if (!tell.isClosed()) {
                    tell.close();
                }
                menu.dispose();
            }));
            org.eclipse.swt.graphics.Point onScreen = composite.toDisplay(location.x(),
                                                                          location.y());
            menu.setLocation(onScreen.x, onScreen.y);
            menu.setVisible(true);
        }, tell::close);
    }

    private PopupMenus() {
    }
}
