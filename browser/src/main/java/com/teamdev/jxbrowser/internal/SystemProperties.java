package com.teamdev.jxbrowser.internal;

/**
 * Reads the system properties that tune the library and its views.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /**
     * Returns {@code true} when the property is set, to any value.
     */
    public static boolean hasProperty(String name) {
        return System.getProperty(name) != null;
    }

    /**
     * Returns the property as an integer, or the default value when it is not set.
     *
     * @throws NumberFormatException if the value is not an integer
     */
    public static int getAsInt(String name, int defaultValue) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /**
     * Returns the property as a boolean ({@code true} only for "true", in any case), or the
     * default value when it is not set.
     */
    public static boolean getAsBool(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
