/*
 * Answers a request to show the text replacement menu. A native menu is shown over the view's
 * native window at the occluded rectangle, offering the primary string and the suggestions, and
 * the string that comes back is returned as the selected suggestion.
 */
package com.teamdev.jxbrowser.view.swt.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.internal.TextReplacementMenu;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

/**
 * This callback command is used to display the text replacement menu.
 */
public final class DefaultShowTextReplacementMenuCallback extends DefaultCallback
        implements ShowTextReplacementMenuCallback {
    public DefaultShowTextReplacementMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public Response on(ShowTextReplacementMenu.Request params) {
        Rect occludedRect = params.occludedRect();
        // Rebuilds the rectangle from the same x, y, width and height values taken from the
        // request.
        Rect rect = Rect.of(occludedRect.x(), occludedRect.y(),
                            occludedRect.width(), occludedRect.height());
        String selectedSuggestion = TextReplacementMenu.show(
                NativeWindow.handle(widget()),
                rect,
                params.primaryString(),
                params.suggestions()
        );
        // The string returned by the native menu is passed unchanged into the response.
        return Response.select(selectedSuggestion);
    }
}
