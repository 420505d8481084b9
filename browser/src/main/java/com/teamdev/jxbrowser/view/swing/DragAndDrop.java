package com.teamdev.jxbrowser.view.swing;

/**
 * Turns drag and drop between the view and other components or applications on and off.
 */
public interface DragAndDrop {

    /**
     * Lets the browser start drags and accept drops.
     */
    void enable();

    /**
     * Stops the browser starting drags and accepting drops.
     */
    void disable();

    /**
     * Tells whether drag and drop is on.
     */
    boolean isEnabled();
}
