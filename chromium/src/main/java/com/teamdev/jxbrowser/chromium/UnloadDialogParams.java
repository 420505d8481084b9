package com.teamdev.jxbrowser.chromium;

/**
 * Describes the dialog a page shows before it is left (onbeforeunload): its message and whether
 * the page is being reloaded.
 */
public class UnloadDialogParams {

    private final Browser browser;
    private final String message;
    private final boolean reload;

    public UnloadDialogParams(Browser browser, String message, boolean reload) {
        this.browser = browser;
        this.message = message;
        this.reload = reload;
    }

    public Browser getBrowser() {
        return browser;
    }

    public String getMessage() {
        return message;
    }

    public boolean isReload() {
        return reload;
    }

    @Override
    public String toString() {
        return "UnloadDialogParams{" +
                "message='" + message + '\'' +
                ", reload=" + reload +
                '}';
    }
}
