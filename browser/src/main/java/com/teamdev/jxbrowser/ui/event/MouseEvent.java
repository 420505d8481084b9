package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

/**
 * An event of the mouse on a browser.
 */
public interface MouseEvent extends InputEvent {

    /**
     * The location of the mouse in the browser.
     */
    Point location();

    /**
     * The location of the mouse on the screen.
     */
    Point locationOnScreen();
}
