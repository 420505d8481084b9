/*
 * Answers platform questions from the os.name, java.specification.version and os.arch system
 * properties by prefix or exact match. It uses these answers to reject unsupported setups and to
 * log the running environment. checkEnvironment throws EnvironmentException first for an operating
 * system outside its list, then for a Java specification version outside 1.6 to 1.8, while
 * traceEnvironment only logs. Each method reads the property afresh, so nothing is cached.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.ProductInfo;

import java.util.logging.Logger;

/**
 * Checks if the current operating system and Java version are supported.
 */
public final class Environment {
    private static final Logger LOGGER = LoggerProvider.getBrowserLogger();

    public static boolean isJRE8() {
        // Prefix match: "1.8" matches, while a specification version such as "11" matches none of
        // the three JRE checks and fails checkEnvironment.
        return System.getProperty("java.specification.version").startsWith("1.8");
    }

    public static boolean isJRE7() {
        return System.getProperty("java.specification.version").startsWith("1.7");
    }

    public static boolean isJRE6() {
        return System.getProperty("java.specification.version").startsWith("1.6");
    }

    public static boolean isWindows() {
        // Matches any Windows name. checkEnvironment does not use it and checks the listed
        // versions instead, so "Windows 10" passes this method but is rejected there.
        return System.getProperty("os.name").startsWith("Windows");
    }

    public static boolean isWindows7() {
        return System.getProperty("os.name").startsWith("Windows 7");
    }

    public static boolean isWindowsXP() {
        return System.getProperty("os.name").startsWith("Windows XP");
    }

    public static boolean isWindows8() {
        return System.getProperty("os.name").startsWith("Windows 8");
    }

    public static boolean isWindowsServer2003() {
        // Matches names starting with "Windows 2003", whereas the 2008 and 2012 checks expect
        // "Windows Server".
        return System.getProperty("os.name").startsWith("Windows 2003");
    }

    public static boolean isWindowsServer2008() {
        return System.getProperty("os.name").startsWith("Windows Server 2008");
    }

    public static boolean isWindowsServer2012() {
        return System.getProperty("os.name").startsWith("Windows Server 2012");
    }

    public static boolean isWindowsVista() {
        return System.getProperty("os.name").startsWith("Windows Vista");
    }

    public static boolean isMac() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name").startsWith("Linux");
    }

    /**
     * Only "amd64" or "x86_64" counts as 64-bit; any other os.arch is logged as 32-bit by
     * traceEnvironment.
     */
    public static boolean is64Bit() {
        String osArch = System.getProperty("os.arch");
        return "amd64".equals(osArch) || "x86_64".equals(osArch);
    }

    public static boolean is32Bit() {
        String osArch = System.getProperty("os.arch");
        // Not the inverse of is64Bit: an os.arch such as "arm" counts as neither 32-bit nor 64-bit
        // by these two checks.
        return "x86".equals(osArch) || "i386".equals(osArch);
    }

    public static void checkEnvironment() {
        // The Windows 7 and 8 checks are prefix checks, so "Windows 8.1" passes as Windows 8.
        if (!(isWindows7() || isWindows8() || isWindowsXP() || isWindowsServer2008() || isWindowsServer2003() ||
                isWindowsServer2012() || isWindowsVista() || isMac() || isLinux())) {
            throw new EnvironmentException("Unsupported operating system. Supported OS: " +
                    "Windows XP (SP2), 7, 8, Vista, 2003 (SP1), 2008, 2012, Mac OS X & Linux. Current OS: " + System.getProperty("os.name"));
        }
        if (!(isJRE6() || isJRE7() || isJRE8())) {
            throw new EnvironmentException("Unsupported Java version. Supported versions: JRE 1.6.x-1.8.x. Current version: " +
                    System.getProperty("java.specification.version"));
        }
    }

    public static void traceEnvironment() {
        LOGGER.info("OS name: " + System.getProperty("os.name"));

        LOGGER.info("JRE version: " + System.getProperty("java.specification.version") +
                (is64Bit() ? " 64-bit" : " 32-bit"));

        LOGGER.info("JxBrowser build: " + ProductInfo.getBuild());
    }
}
