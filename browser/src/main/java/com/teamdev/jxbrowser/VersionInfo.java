package com.teamdev.jxbrowser;

/**
 * The versions of the library and of its engine.
 */
public final class VersionInfo {

    private static final String UNKNOWN = "unknown";

    private VersionInfo() {
    }

    /**
     * The version of the library, as its jar's manifest gives it, or {@code unknown}.
     */
    public static String version() {
        String version = VersionInfo.class.getPackage().getImplementationVersion();
        return version == null ? UNKNOWN : version;
    }

    /**
     * The version of the engine the library starts, as its jar's manifest gives it, or
     * {@code unknown}.
     */
    public static String chromiumVersion() {
        String version = VersionInfo.class.getPackage().getSpecificationVersion();
        return version == null ? UNKNOWN : version;
    }
}
