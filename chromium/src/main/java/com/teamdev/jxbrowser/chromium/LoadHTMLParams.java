/*
 * Holds HTML text, its text encoding and a base URL. None of the arguments is checked, so any of
 * the three may be null.
 */
package com.teamdev.jxbrowser.chromium;

/**
 * Represents parameters for loading HTML text
 * to certain frame.
 */
public class LoadHTMLParams {
    private final String html;
    private final String textEncoding;
    private final String baseURL;

    public LoadHTMLParams(String html, String textEncoding, String baseURL) {
        this.html = html;
        this.textEncoding = textEncoding;
        this.baseURL = baseURL;
    }

    public String getHTML() {
        return html;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    public String getBaseURL() {
        return baseURL;
    }

    /**
     * Includes the full HTML text, so the output grows with the size of the page.
     */
    @Override
    public String toString() {
        return "LoadHTMLParams{" +
                "html='" + html + '\'' +
                ", textEncoding='" + textEncoding + '\'' +
                ", baseURL='" + baseURL + '\'' +
                '}';
    }
}
