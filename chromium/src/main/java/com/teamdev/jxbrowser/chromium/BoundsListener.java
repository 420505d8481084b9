package com.teamdev.jxbrowser.chromium;

import java.awt.Rectangle;

/**
 * Hears the page ask to move or resize the window that shows its browser.
 */
public interface BoundsListener {
    void onBoundsUpdateRequested(Rectangle bounds);
}
