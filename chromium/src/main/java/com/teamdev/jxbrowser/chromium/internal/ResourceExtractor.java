package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.io.IOException;

/**
 * Extracts resources.
 */
public interface ResourceExtractor {

    /**
     * Retrieves the given {@code resource} into the {@code file}.
     */
    void extract(String resource, File file) throws IOException;
}
