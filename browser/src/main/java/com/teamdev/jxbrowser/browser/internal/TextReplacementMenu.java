package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

/**
 * The macOS menu of text replacements for a word being typed: shown by the platform over the
 * native window, it returns the replacement the user chose, or an empty string for none.
 */
public final class TextReplacementMenu {

    public static String show(long windowHandle, Rect occludedRect, String primaryString,
                              List<String> suggestions) {
        return ToolkitLibrary.instance().showTextReplacementMenu(windowHandle,
                occludedRect.x(), occludedRect.y(), occludedRect.width(), occludedRect.height(),
                primaryString, suggestions.toArray(new String[0]));
    }

    private TextReplacementMenu() {
    }
}
