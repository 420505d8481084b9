package com.teamdev.jxbrowser.chromium;

public final class BrowserFactory {

    public static Browser create() {
        return create(CreateParams.createDefault());
    }

    /**
     * Returns only after the new browser has finished one main-frame load of about:blank.
     */
    public static Browser create(CreateParams createParams) {
        try {
            return new Browser(createParams);
        } catch (Exception e) {
            throw new BrowserException("Failed to create Browser.", e);
        }
    }
}
