package com.teamdev.jxbrowser.chromium;

/**
 * <code>DialogParams</code> will be provided on showing an dialog.
 * You should use its methods to extract some information about current
 * processing dialog.
 *
 */
public class DialogParams {
    
    private final Browser browser;
    private final String url;
    private final String message;
    
    /**
     * Stored as given. A null message is accepted and prints as message='null' in toString.
     */
    public DialogParams(Browser browser, String url, String message) {
        this.browser = browser;
        this.url = url;
        this.message = message;
    }

    /**
     * @return the browser whose page opened the dialog.
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * @return the URL of the page that opened the dialog.
     */
    public String getURL() {
        return url;
    }

    /**
     * @return text message which currently opened dialog shows.
     */
    public String getMessage() {
        return message;      
    }

    @Override
    public String toString() {
        return "DialogParams{" +
                "url='" + url + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
