package com.teamdev.jxbrowser.zoom;

/**
 * The zoom of the page of a browser.
 */
public interface Zoom {

    /**
     * The zoom level of the page.
     */
    ZoomLevel level();

    /**
     * Sets the zoom level of the page.
     */
    void level(ZoomLevel level);

    /**
     * Zooms the page in by one step.
     */
    void in();

    /**
     * Zooms the page out by one step.
     */
    void out();

    /**
     * Resets the zoom of the page to its default.
     */
    void reset();

    /**
     * Whether the page can be zoomed.
     */
    boolean isEnabled();

    void enable();

    void disable();
}
