package com.teamdev.jxbrowser.view.swt.internal.dnd;

/**
 * The drag-and-drop state of one browser view: whether drags from other applications may be
 * dropped into it, and whether a drag that the browser started is under way.
 */
public final class BrowserDragContext {

    private volatile boolean externalDragEnabled = true;
    private volatile boolean browserDragHappening;

    public void setEnabledExternalDrag(boolean enabled) {
        this.externalDragEnabled = enabled;
    }

    boolean isExternalDragEnabled() {
        return externalDragEnabled;
    }

    boolean isBrowserDragHappening() {
        return browserDragHappening;
    }
}
