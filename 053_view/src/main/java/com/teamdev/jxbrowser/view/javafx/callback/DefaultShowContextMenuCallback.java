package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/**
 * The default implementation of the {@link ShowContextMenuCallback}.
 *
 * <p>The page's context menu has no items of the view's own: the spelling and the extensions'
 * items are shown by the menus of {@code internal.menu}, which wait for the library's spell
 * checker and extension menu types. Until then the request is answered at once.
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        tell.close();
    }
}
