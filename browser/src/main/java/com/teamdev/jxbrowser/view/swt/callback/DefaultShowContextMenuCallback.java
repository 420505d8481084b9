/*
 * Decides which context menu, if any, to show for a request. A spelling menu is used when a
 * misspelled word is present, a menu of custom items otherwise, and no menu when neither applies.
 * Each menu object is created on the calling thread with the view, params and Action, then shown
 * through SafeExecutor.asyncExec, with close as the fallback.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.menu.CustomContextMenu;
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
        // The spelling menu wins even when custom items are also present.
        if (!spellCheckMenu.misspelledWord().isEmpty()) {
            SpellingContextMenu spellingContextMenu =
                new SpellingContextMenu(widget(), params, tell);
            SafeExecutor.asyncExec(widget(), spellingContextMenu::show, tell::close);
        } else if (!params.customContextMenuItems().isEmpty()) {
            CustomContextMenu customContextMenu =
                new CustomContextMenu(widget(), params, tell);
            SafeExecutor.asyncExec(widget(), customContextMenu::show, tell::close);
        } else {
            // With no misspelled word and no custom items, the request is closed right away and
            // nothing is queued.
            tell.close();
        }
    }
}
