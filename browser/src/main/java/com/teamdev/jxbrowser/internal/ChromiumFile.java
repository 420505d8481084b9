package com.teamdev.jxbrowser.internal;

/**
 * Metadata for a Chromium file.
 */
final class ChromiumFile {

    private final String fileName;
    private final long   fileLength;

    /**
     * Pairs a file name with its length in bytes, as read from a properties entry.
     */
    ChromiumFile(String name, long length) {
        this.fileName = name;
        this.fileLength = length;
    }

    /**
     * Returns the name of the file.
     */
    String name() {
        return fileName;
    }

    /**
     * Returns the length of this file in bytes.
     */
    long length() {
        return fileLength;
    }
}
