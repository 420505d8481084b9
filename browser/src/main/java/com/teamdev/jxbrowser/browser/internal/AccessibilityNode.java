package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;

/**
 * The place of a browser's content in the platform's accessibility tree: the native window that
 * shows the content, under the native window of its host. Screen readers reach the page through
 * it while it is added.
 */
public final class AccessibilityNode {

    private final BrowserWidget widget;
    private long windowHandle;

    public static AccessibilityNode create(BrowserWidget widget) {
        return new AccessibilityNode(widget);
    }

    private AccessibilityNode(BrowserWidget widget) {
        this.widget = checkNotNull(widget);
    }

    /**
     * Adds the content shown in the native window {@code windowHandle}, hosted by the native window
     * {@code parentHandle}, replacing the window added before.
     */
    public synchronized void add(long windowHandle, long parentHandle) {
        remove();
        this.windowHandle = windowHandle;
        ToolkitLibrary.instance().addAccessibilityNode(windowHandle, parentHandle,
                widget.browser().id().getUuid());
    }

    /**
     * Takes the content out of the accessibility tree.
     */
    public synchronized void remove() {
        if (windowHandle != 0) {
            ToolkitLibrary.instance().removeAccessibilityNode(windowHandle);
            windowHandle = 0;
        }
    }
}
