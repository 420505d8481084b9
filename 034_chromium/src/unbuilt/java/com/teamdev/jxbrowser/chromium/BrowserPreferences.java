package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.ChromiumBuild;

import java.io.File;

/**
 * Contains methods for specifying common entities
 * which are used in other JxBrowser components.
 */
public class BrowserPreferences {
    /**
     * The name of the system property to specify the user agent.
     */
    public static final String USER_AGENT_PROPERTY = "user.agent";

    /**
     * The name of the system property to specify
     * absolute path to directory with natives.
     * In default it equals to the following path:
     * {tmp_dir}/jxbrowser-chromium-{build}
     */
    public static final String CHROMIUM_DIR_PROPERTY = "chromium.dir";

    /**
     * Sets the path to Chromium directory, where
     * all natives are extracted and Browser working folder located.
     *
     * @param chromiumDir path to the chromium directory
     */
    public static void setChromiumDir(String chromiumDir) {
        // Null and empty values are rejected with IllegalArgumentException before anything is
        // stored.
        if(chromiumDir == null) {
            throw new IllegalArgumentException("The chromiumDir parameter cannot be null.");
        }

        if(chromiumDir.isEmpty()) {
            throw new IllegalArgumentException("The chromiumDir string cannot be empty.");
        }

        // Stored as a JVM-wide system property, so every later getChromiumDir call in this process
        // sees it.
        System.setProperty(BrowserPreferences.CHROMIUM_DIR_PROPERTY, chromiumDir);
    }

    /**
     * @return path to the application temporary directory,
     * where Chromium natives are located.
     */
    public static String getChromiumDir() {
        // Falls back to the default only while the property is unset. The default is recomputed on
        // each call.
        return System.getProperty(BrowserPreferences.CHROMIUM_DIR_PROPERTY,
                getDefaultChromiumDir());
    }

    /**
     * Use this method to specify the browser's user agent.
     * User agent string is sent in outgoing HTTP requests.
     *
     * @param userAgent the user agent string to identify
     *                  the JxBrowser's applications to web sites
     */
    public static void setUserAgent(String userAgent) {
        if(userAgent == null) {
            throw new IllegalArgumentException("The userAgent parameter cannot be null.");
        }

        if(userAgent.isEmpty()) {
            throw new IllegalArgumentException("The userAgent string cannot be empty.");
        }

        // Also JVM-wide. getUserAgent returns null until this is called or the property is
        // supplied at startup.
        System.setProperty(USER_AGENT_PROPERTY, userAgent);
    }

    /**
     * @return the used by browser user agent.
     */
    public static String getUserAgent() {
        return System.getProperty(USER_AGENT_PROPERTY);
    }

    /**
     * @return the default Chromium directory,
     * which is located: {tmp_dir}/jxbrowser-chromium-{build}
     */
    public static String getDefaultChromiumDir() {
        // The build suffix keeps one directory per build. For example, a tmpdir of /tmp gives
        // /tmp/jxbrowser-chromium-<build>, made absolute by File.
        String versionSuffix = ChromiumBuild.getStringRepresentation();
        String tmpDir = System.getProperty("java.io.tmpdir");
        String defaultDirName = "jxbrowser-chromium-" + versionSuffix;
        return new File(tmpDir, defaultDirName).getAbsolutePath();
    }
}
