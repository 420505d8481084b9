/*
 * Reads the os.name, os.arch and java.specification.version system properties to classify the
 * running platform, matching by string prefix or by exact value. checkEnvironment combines the OS
 * and JRE predicates into a startup gate that throws EnvironmentException. traceEnvironment logs
 * the same properties through the shared browser logger. Each predicate rereads its property on
 * every call, and nothing is cached.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.util.logging.Logger;

/**
 * This utility class provides methods to simplify running environment
 * recognition.
 */
public final class Environment {

    /**
     * Shared browser logger, used here only by traceEnvironment.
     */
    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * @return {@code true} if running on JRE 7.x.
     */
    public static boolean isJRE7() {
        // This is a prefix match on the specification version, so "1.7" passes and "1.8" does not.
        return System.getProperty("java.specification.version").startsWith("1.7");
    }

    /**
     * @return {@code true} if running on JRE 6.x.
     */
    public static boolean isJRE6() {
        return System.getProperty("java.specification.version").startsWith("1.6");
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * The version predicates test only the start of os.name, so "Windows 7" matches, but a name
     * such as "Windows 10" matches none of the listed Windows versions.
     */
    public static boolean isWindows7() {
        return System.getProperty("os.name").startsWith("Windows 7");
    }

    public static boolean isWindowsXP() {
        return System.getProperty("os.name").startsWith("Windows XP");
    }

    public static boolean isWindows8() {
        return System.getProperty("os.name").startsWith("Windows 8");
    }

    public static boolean isWindowsServer2008() {
        return System.getProperty("os.name").startsWith("Windows Server 2008");
    }

    public static boolean isWindowsServer2012() {
        return System.getProperty("os.name").startsWith("Windows Server 2012");
    }

    public static boolean isMac() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name").startsWith("Linux");
    }

    /**
     * Only "amd64" or "x86_64" counts as 64-bit; any other os.arch value yields false.
     */
    public static boolean is64Bit() {
        String arch = System.getProperty("os.arch");
        return ("amd64".equals(arch) || "x86_64".equals(arch));
    }

    /**
     * Only "x86" and "i386" count as 32-bit, so an architecture such as "aarch64" makes both
     * is32Bit and is64Bit return false.
     */
    public static boolean is32Bit() {
        String arch = System.getProperty("os.arch");
        return ("x86".equals(arch) || "i386".equals(arch));
    }

    public static void checkEnvironment() {
        // Only the listed Windows versions pass. For os.name "Windows Vista", isWindows would be
        // true, but every version check here is false, so the exception is thrown.
        if (!isWindows7() && !isWindows8() && !isWindowsXP()
                && !isWindowsServer2008() && !isWindowsServer2012() && !isMac() && !isLinux()) {
            throw new EnvironmentException(
                    "Unsupported operating system. Supported OS: Windows XP, 7, 8, "
                            + "Server 2008, Server 2012, Mac OS X & Linux. "
                            + "Current OS: " + System.getProperty("os.name")
            );
        }

        // This runs only after the OS check has passed. A java.specification.version of "1.8"
        // fails both prefixes and throws.
        if (!isJRE6() && !isJRE7()) {
            throw new EnvironmentException(
                    "Unsupported Java version. Supported versions: JRE 1.6.x-1.7.x. "
                            + "Current version: " + System.getProperty("java.specification.version")
            );
        }
    }

    /**
     * Bitness comes from is64Bit, so any architecture other than "amd64" or "x86_64" is logged as 32-bit.
     */
    public static void traceEnvironment() {
        logger.info("OS name: " + System.getProperty("os.name"));
        logger.info("JRE version: " + System.getProperty("java.specification.version")
                + (Environment.is64Bit() ? " 64-bit" : " 32-bit")
        );
    }
}
