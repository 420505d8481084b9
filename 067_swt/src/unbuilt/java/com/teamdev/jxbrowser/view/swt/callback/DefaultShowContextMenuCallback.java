package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.internal.menu.CustomContextMenu;
import com.teamdev.jxbrowser.view.swt.internal.menu.SpellingContextMenu;

import org.eclipse.swt.widgets.Composite;

/**
 * The lightweight default implementation of the {@link ShowContextMenuCallback}.
 *
 * <p>This implementation displays a SWT based context menu. It supports the spell check
 * and custom context menus.</p>
 */
@SuppressWarnings("WeakerAccess")
public class DefaultShowContextMenuCallback extends AbstractDialogCallback implements ShowContextMenuCallback {

    /**
     * Creates new instance with the passed {@link Composite} instance.
     */
    public DefaultShowContextMenuCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The spelling menu takes precedence: when a misspelled word is reported, custom items are
        // not shown.
        if (!params.spellCheckMenu().misspelledWord().isEmpty()) {
            new SpellingContextMenu(parent(), params, tell).show();
        } else if (!params.customContextMenuItems().isEmpty()) {
            new CustomContextMenu(parent(), params, tell).show();
        } else {
            // With nothing to show, the request is closed so it does not stay pending.
            tell.close();
        }
    }
}
