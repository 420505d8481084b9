package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.view.swt.internal.menu.ContextMenu;
import com.teamdev.jxbrowser.view.swt.internal.menu.CustomContextMenu;
import com.teamdev.jxbrowser.view.swt.internal.menu.SpellingContextMenu;

import org.eclipse.swt.widgets.Composite;

/**
 * A default implementation of the {@link ShowContextMenuCallback}.
 * This callback implementation allows to display different context menus via
 * the corresponding `SpellingContextMenu` and `CustomContextMenu` menu implementations.
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
                                                  implements ShowContextMenuCallback {

    /**
     * Creates a new instance of this callback.
     *
     * @param view a {@code BrowserView} to parent the context menus to
     */
    public DefaultShowContextMenuCallback(Composite view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        SpellCheckMenu spellCheckMenu = params.spellCheckMenu();

        // A misspelled word takes priority, so the spelling menu is shown even when custom items
        // are also present.
        if (!spellCheckMenu.misspelledWord().isEmpty()) {
            ContextMenu contextMenu = new SpellingContextMenu(params.browser(), spellCheckMenu);
            // The menu receives tell and is responsible for answering the callback once an item is
            // chosen or the menu closes.
            contextMenu.show((Composite) widget(), params.location(), tell);
        } else if (!params.customContextMenuItems().isEmpty()) {
            ContextMenu contextMenu = new CustomContextMenu(params.customContextMenuItems());
            contextMenu.show((Composite) widget(), params.location(), tell);
        } else {
            // With no misspelled word and no custom items, no menu is shown and the request is
            // closed right away.
            tell.close();
        }
    }
}
