package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the orientation of the printed pages.
 *
 * @param <T> the type of the settings that have it
 */
public interface Orientation<T> {

    /**
     * Sets the orientation.
     */
    T orientation(com.teamdev.jxbrowser.print.Orientation orientation);
}
