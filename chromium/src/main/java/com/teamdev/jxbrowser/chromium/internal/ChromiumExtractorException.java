package com.teamdev.jxbrowser.chromium.internal;

/**
 * The Chromium binaries could not be extracted.
 */
public class ChromiumExtractorException extends RuntimeException {
    public ChromiumExtractorException(String message, Throwable cause) {
        super(message, cause);
    }
}
