package com.teamdev.jxbrowser.view.javafx;

/**
 * The drag and drop of a {@link BrowserView}: dragging within the page, and dragging from other
 * applications into it.
 */
public interface DragAndDrop {

    void enable();

    void disable();

    boolean isEnabled();

    void enableExternalDrag();

    void disableExternalDrag();

    boolean isExternalDragEnabled();
}
