package com.teamdev.jxbrowser.chromium;

/**
 * Shows the context menu the page asks for.
 */
public interface ContextMenuHandler {
    void showContextMenu(ContextMenuParams params);
}
