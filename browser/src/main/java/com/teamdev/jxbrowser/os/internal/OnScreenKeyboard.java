package com.teamdev.jxbrowser.os.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

/**
 * The touch keyboard of the operating system for a browser's view: it shows when a text field of
 * the page takes the focus. Only Windows has one; elsewhere nothing is registered.
 */
public final class OnScreenKeyboard {

    private final BrowserImpl browser;

    public OnScreenKeyboard(BrowserImpl browser) {
        this.browser = checkNotNull(browser);
    }

    /**
     * The browser whose text fields show the keyboard.
     */
    public BrowserImpl browser() {
        return browser;
    }

    /**
     * Lets the keyboard's showing and hiding over the native window of the handle be noticed.
     */
    public static void addNativeListeners(long windowHandle) {
        if (isEnabled()) {
            ToolkitLibrary.instance().registerOskEventHandler(windowHandle);
        }
    }

    public static void removeNativeListeners(long windowHandle) {
        if (isEnabled()) {
            ToolkitLibrary.instance().unregisterOskEventHandler(windowHandle);
        }
    }

    private static boolean isEnabled() {
        return Environment.isWindows();
    }
}
