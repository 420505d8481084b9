package com.teamdev.jxbrowser;

/**
 * Facts about the Java runtime the library runs on.
 */
public final class Environment {

    private Environment() {
    }

    /**
     * @return whether this is a Java 7 runtime (java.version 1.7.x)
     */
    public static boolean isJDK7() {
        return System.getProperty("java.version", "").startsWith("1.7");
    }
}
