package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the number of pages printed on one sheet.
 *
 * @param <T> the type of the settings that have it
 */
public interface PagesPerSheet<T> {

    /**
     * Sets the number of pages a sheet.
     */
    T pagesPerSheet(com.teamdev.jxbrowser.print.PagesPerSheet pagesPerSheet);
}
