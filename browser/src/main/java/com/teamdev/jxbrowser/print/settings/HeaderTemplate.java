package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the HTML template of the header of each printed page.
 *
 * @param <T> the type of the settings that have it
 */
public interface HeaderTemplate<T> {

    /**
     * Sets the header template.
     */
    T headerTemplate(String headerTemplate);
}
