package com.teamdev.jxbrowser.view.swing.internal;

import javax.swing.JComponent;

/**
 * The component a {@code BrowserView} shows the browser in, whatever the rendering mode.
 */
public interface Widget {

    /**
     * Returns this widget as the Swing component that is added to the view.
     */
    default JComponent asComponent() {
        return (JComponent) this;
    }

    void enableDragAndDrop();

    void disableDragAndDrop();
}
