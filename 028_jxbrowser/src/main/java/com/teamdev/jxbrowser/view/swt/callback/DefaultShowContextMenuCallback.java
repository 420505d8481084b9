package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.menu.DefaultContextMenu;
import com.teamdev.jxbrowser.view.swt.internal.menu.SpellingContextMenu;

/**
 * An implementation of the {@link ShowContextMenuCallback} interface that suggests spelling options
 * for the misspelled words and displays the default context menu.
 */
public final class DefaultShowContextMenuCallback
    extends DefaultCallback
    implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SpellCheckMenu spellCheckMenu = params.spellCheckMenu();
        // A misspelled word takes priority: the spelling menu is shown even when extension items
        // exist.
        if (!spellCheckMenu.misspelledWord().isEmpty()) {
            SpellingContextMenu spellingContextMenu =
                new SpellingContextMenu(params.browser(), spellCheckMenu);
            spellingContextMenu.show(widget(), params.location(), tell);
        } else if (!params.customContextMenuItems().isEmpty()) {
            DefaultContextMenu defaultContextMenu =
                new DefaultContextMenu(params.customContextMenuItems());
            defaultContextMenu.show(widget(), params.location(), tell);
        } else {
            // With neither a misspelled word nor extension items, no menu is shown, but close
            // still answers the request.
            tell.close();
        }
    }
}
