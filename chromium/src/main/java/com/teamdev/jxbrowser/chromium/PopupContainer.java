package com.teamdev.jxbrowser.chromium;

import java.awt.Rectangle;

/**
 * Takes the browser of a new popup and shows it.
 */
public interface PopupContainer {
    void insertBrowser(Browser browser, Rectangle initialBounds);
}
