package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: whether the copies are printed collated.
 *
 * @param <T> the type of the settings that have it
 */
public interface Collate<T> {

    /**
     * Prints the copies collated, one whole copy after another.
     */
    T enableCollatePrinting();

    /**
     * Prints the copies of each page together.
     */
    T disableCollatePrinting();
}
