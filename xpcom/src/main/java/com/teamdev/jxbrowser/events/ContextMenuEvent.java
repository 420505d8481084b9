package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

import java.awt.Point;

/**
 * Raised when the page asks for a context menu: the node under the pointer and where it is.
 */
public class ContextMenuEvent extends BrowserEvent {

    private final Object targetNode;
    private final Point location;

    public ContextMenuEvent(Browser browser, Object targetNode, Point location) {
        super(browser);
        this.targetNode = targetNode;
        this.location = location;
    }

    public Object getTargetNode() {
        return targetNode;
    }

    public Point getLocation() {
        return location;
    }
}
