package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: whether the backgrounds of the page are printed.
 *
 * @param <T> the type of the settings that have it
 */
public interface PrintBackgrounds<T> {

    /**
     * Prints the backgrounds.
     */
    T enablePrintingBackgrounds();

    /**
     * Does not print the backgrounds.
     */
    T disablePrintingBackgrounds();
}
