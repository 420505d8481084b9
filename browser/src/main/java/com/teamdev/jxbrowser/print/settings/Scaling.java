package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the scale the pages are printed at.
 *
 * @param <T> the type of the settings that have it
 */
public interface Scaling<T> {

    /**
     * Sets the scale.
     */
    T scaling(com.teamdev.jxbrowser.print.Scaling scaling);
}
