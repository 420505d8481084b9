package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the colour model of the printer the page is printed in.
 *
 * @param <T> the type of the settings that have it
 */
public interface ColorModel<T> {

    /**
     * Sets the colour model.
     */
    T colorModel(com.teamdev.jxbrowser.print.ColorModel colorModel);
}
