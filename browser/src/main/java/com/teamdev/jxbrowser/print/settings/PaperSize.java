package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the size of the paper printed on.
 *
 * @param <T> the type of the settings that have it
 */
public interface PaperSize<T> {

    /**
     * Sets the paper size.
     */
    T paperSize(com.teamdev.jxbrowser.print.PaperSize paperSize);
}
