package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.impl.awt.AwtLibrary;

/**
 * The library's native part, loaded once before the first browser factory is used: the window
 * classes' AwtLibrary, whose loading goes through the maker's licence check, which refuses an
 * unlicensed use.
 */
final class NativeLibrary {

    private NativeLibrary() {
    }

    static void load() {
        AwtLibrary.getInstance();
    }
}
