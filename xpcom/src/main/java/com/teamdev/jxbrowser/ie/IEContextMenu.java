package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.ContextMenuHandler;

/**
 * The context menu handler of one IE browser.
 */
class IEContextMenu {

    private final IEBrowser browser;
    private ContextMenuHandler handler;

    IEContextMenu(IEBrowser browser) {
        this.browser = browser;
    }

    void setContextMenuHandler(ContextMenuHandler handler) {
        this.handler = handler;
    }

    ContextMenuHandler getContextMenuHandler() {
        return handler;
    }
}
