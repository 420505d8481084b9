package com.teamdev.jxbrowser.view.swt;

/**
 * Turns drag and drop in a {@link BrowserView} on and off.
 */
public interface DragAndDrop {

    void enable();

    void disable();

    boolean isEnabled();
}
