package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the margins of the printed pages.
 *
 * @param <T> the type of the settings that have it
 */
public interface PageMargins<T> {

    /**
     * Sets the margins.
     */
    T pageMargins(com.teamdev.jxbrowser.print.PageMargins pageMargins);
}
