package com.teamdev.jxbrowser.internal.xz;

/**
 * This exception indicates that archive could not be extracted for some reason.
 */
final class ArchiveExtractionException extends RuntimeException {

    /**
     * Wraps the checked failure from unpacking so that extract needs no throws clause.
     */
    ArchiveExtractionException(Throwable cause) {
        super(cause);
    }
}
