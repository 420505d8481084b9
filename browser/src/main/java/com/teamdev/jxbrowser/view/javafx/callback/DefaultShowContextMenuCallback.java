package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.CustomContextMenu;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SpellingContextMenu;

import javafx.scene.Node;

/**
 * The default implementation of the {@link ShowContextMenuCallback}: over a misspelled word the
 * spelling menu is shown, else the page's custom items, if it has any.
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Node node = (Node) widget();
        if (!params.spellCheckMenu().misspelledWord().isEmpty()) {
            new SpellingContextMenu(node, params, tell).show();
        } else if (!params.customContextMenuItems().isEmpty()) {
            new CustomContextMenu(node, params, tell).show();
        } else {
            // Without a misspelled word or custom items there is no menu to show.
            tell.close();
        }
    }
}
