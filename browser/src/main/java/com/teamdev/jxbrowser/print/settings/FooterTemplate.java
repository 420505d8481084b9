package com.teamdev.jxbrowser.print.settings;

/**
 * A print setting: the HTML template of the footer of each printed page.
 *
 * @param <T> the type of the settings that have it
 */
public interface FooterTemplate<T> {

    /**
     * Sets the footer template.
     */
    T footerTemplate(String footerTemplate);
}
