package com.teamdev.jxbrowser.chromium;

/**
 * Hears the page ask to bring the window that shows its browser to the front.
 */
public interface FocusListener {
    void onFocusRequested();
}
