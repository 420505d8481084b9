package com.teamdev.jxbrowser.chromium;

/**
 * Data to load into a frame, with its MIME type, encoding and base URL.
 */
public final class LoadDataParams {
    private final String data;
    private final String mimeType;
    private final String textEncoding;
    private final String baseURL;

    public LoadDataParams(String data, String mimeType, String textEncoding, String baseURL) {
        this.data = data;
        this.mimeType = mimeType;
        this.textEncoding = textEncoding;
        this.baseURL = baseURL;
    }

    public String getData() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    public String getBaseURL() {
        return baseURL;
    }
}
