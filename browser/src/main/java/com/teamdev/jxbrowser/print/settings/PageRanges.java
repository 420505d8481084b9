package com.teamdev.jxbrowser.print.settings;

import com.teamdev.jxbrowser.print.PageRange;

/**
 * A print setting: the pages that are printed; all when none is set.
 *
 * @param <T> the type of the settings that have it
 */
public interface PageRanges<T> {

    /**
     * Sets the ranges of pages printed.
     */
    T pageRanges(PageRange... pageRanges);
}
