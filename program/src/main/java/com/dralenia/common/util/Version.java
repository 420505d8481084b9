/*
 * Holds a version string set at construction; subclasses decide what getVersion returns.
 */
package com.dralenia.common.util;

public abstract class Version {
    protected String version;

    protected Version(String version) {
        this.version = version;
    }

    public abstract String getVersion();
}
