package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.ui.Point;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * JxBrowser Context menu.
 */
public abstract class ContextMenu {

    private final Composite composite;
    private final ShowContextMenuCallback.Params params;
    private final ShowContextMenuCallback.Action callback;

    public ContextMenu(Composite composite, ShowContextMenuCallback.Params params, ShowContextMenuCallback.Action callback) {
        this.composite = composite;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Return popup menu params.
     */
    protected ShowContextMenuCallback.Params params() {
        return params;
    }

    /**
     * Return popup menu callback.
     */
    protected ShowContextMenuCallback.Action callback() {
        return callback;
    }

    /**
     * Initialize context menu.
     */
    protected abstract void initialize(Menu contextMenu);

    /**
     * Show this context menu.
     */
    public void show() {
        // The menu is parented to the composite.
        Menu contextMenu = new Menu(composite);

        // Add listener to close the callback when the context menu is disposed.
        contextMenu.addListener(SWT.Dispose, event -> {
            // The isClosed check stops a second answer when a selection has already answered the
            // callback.
            if (!callback.isClosed()) {
                callback.close();
            }
        });
        // Add listeners to correctly hide context menu.
        Listener mouseDownListener = event -> {
            // A mouse press on the composite disposes the open menu, which then closes the
            // callback through the Dispose listener. The listener is removed from the composite
            // once the menu is disposed.
            if (!contextMenu.isDisposed() && contextMenu.isVisible()) {
                contextMenu.dispose();
            }
        };
        composite.addListener(SWT.MouseDown, mouseDownListener);
        contextMenu.addListener(SWT.Dispose, event -> {
            if (!composite.isDisposed()) {
                composite.removeListener(SWT.MouseDown, mouseDownListener);
            }
        });

        // Subclasses fill the menu before it is positioned and shown.
        initialize(contextMenu);

        Point location = params.location();
        // The params location is relative to the composite and is converted to display coordinates
        // here, before the async step.
        org.eclipse.swt.graphics.Point screenLocation = composite.toDisplay(location.x(),
                                                                            location.y());

        // Schedule popup menu to show via the SWT thread dispatcher.
        composite.getDisplay().asyncExec(() -> {
            // Positioning and showing run later through asyncExec, so show returns before the menu
            // appears.
            contextMenu.setLocation(screenLocation.x, screenLocation.y);
            contextMenu.setVisible(true);
        });
    }
}
