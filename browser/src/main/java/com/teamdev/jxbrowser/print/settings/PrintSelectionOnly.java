package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: whether only the selected part of the page is printed.
 *
 * @param <T> the type of the settings that have it
 */
public interface PrintSelectionOnly<T> {

    /**
     * Prints only the selection.
     */
    T enablePrintingSelectionOnly();

    /**
     * Prints the whole page.
     */
    T disablePrintingSelectionOnly();
}
