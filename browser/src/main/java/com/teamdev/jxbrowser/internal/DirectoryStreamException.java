/*
 * Unchecked wrapper for an IOException thrown while listing a Chromium directory; the message
 * shows its absolute path.
 */
package com.teamdev.jxbrowser.internal;

import java.nio.file.Path;

final class DirectoryStreamException extends RuntimeException {

    DirectoryStreamException(Path path, Throwable cause) {
        super("Cannot read files in Chromium directory " + path.toAbsolutePath() +
                " due to IOException", cause);
    }
}
