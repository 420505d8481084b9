/*
 * Unchecked error ChromiumExtractor throws when no archive resource exists.
 */
package com.teamdev.jxbrowser.internal;

final class ChromiumExtractorException extends RuntimeException {

    ChromiumExtractorException(String message, Throwable cause) {
        super(message, cause);
    }
}
