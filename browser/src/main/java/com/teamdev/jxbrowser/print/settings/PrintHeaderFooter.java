package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: whether the header and footer are printed on each page.
 *
 * @param <T> the type of the settings that have it
 */
public interface PrintHeaderFooter<T> {

    /**
     * Prints the header and footer.
     */
    T enablePrintingHeaderFooter();

    /**
     * Does not print the header and footer.
     */
    T disablePrintingHeaderFooter();
}
