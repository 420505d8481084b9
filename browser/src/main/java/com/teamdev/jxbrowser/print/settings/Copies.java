package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the number of copies printed.
 *
 * @param <T> the type of the settings that have it
 */
public interface Copies<T> {

    /**
     * Sets the number of copies.
     */
    T copies(int copies);
}
