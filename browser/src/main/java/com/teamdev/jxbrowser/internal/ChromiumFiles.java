package com.teamdev.jxbrowser.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

/**
 * Reads the Chromium file properties and get them as {@code List<ChromiumFile>}.
 */
public final class ChromiumFiles {

    private final List<ChromiumFile> files;

    /**
     * Creates an instance of {@code ChromiumFiles} with the given propertyFileName.
     *
     * @param propertyFileName property file name.
     * @return a new instance of {@code Optional<ChromiumFiles>}.
     */
    public static Optional<ChromiumFiles> create(String propertyFileName) {
        // The name resolves against this class's package unless it starts with "/". A missing
        // resource gives an empty Optional rather than an error.
        URL propertyFileUrl = ChromiumFiles.class.getResource(propertyFileName);
        if (propertyFileUrl != null) {
            return Optional.of(new ChromiumFiles(propertyFileUrl));
        }
        return Optional.empty();
    }

    private ChromiumFiles(URL propertyFileUrl) {
        Properties props = new Properties();
        try {
            try (InputStream inputStream = propertyFileUrl.openStream()) {
                props.load(inputStream);
            }
        } catch (IOException e) {
            throw new IllegalStateException(
                    "Failed to load properties file:" + propertyFileUrl, e);
        }
        files = new ArrayList<>();
        // Each key is a file name and its value the length. The order follows
        // stringPropertyNames(), not the file.
        for (String name : props.stringPropertyNames()) {
            // A value that is not a number makes Long.valueOf throw NumberFormatException, which
            // fails construction.
            String val = props.getProperty(name, "");
            files.add(new ChromiumFile(name, Long.valueOf(val)));
        }
    }

    /**
     * Returns the copy of the list of the files.
     */
    public List<ChromiumFile> list() {
        return new ArrayList<>(files);
    }
}
