/*
 * Detects the running OS, Java version and CPU architecture from standard system properties, using
 * prefix or exact matches. checkEnvironment rejects unsupported setups with an
 * EnvironmentException, checking the OS before the Java version. traceEnvironment logs what was
 * found at CONFIG level.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.util.logging.Logger;

public final class Environment {
  private static final Logger logger = LoggerProvider.getBrowserLogger();

  public static boolean isJRE7() {
    // This is a prefix match: "1.7" passes and "1.8" does not.
    return System.getProperty("java.specification.version").startsWith("1.7");
  }

  public static boolean isJRE6() {
    return System.getProperty("java.specification.version").startsWith("1.6");
  }

  public static boolean isWindows() {
    return System.getProperty("os.name").startsWith("Windows");
  }

  public static boolean isWindows7() {
    return System.getProperty("os.name").startsWith("Windows 7");
  }

  /**
   * This is a prefix match, so an os.name of "Windows 8.1" also passes, while "Windows Vista"
   * matches neither this nor isWindows7.
   */
  public static boolean isWindows8() {
    return System.getProperty("os.name").startsWith("Windows 8");
  }

  public static boolean isMac() {
    return System.getProperty("os.name").startsWith("Mac");
  }
  
  public static boolean isLinux() {
    return System.getProperty("os.name").startsWith("Linux");
  }

  /**
   * For os.name "Windows Vista" the first check throws. For "Linux" with
   * java.specification.version "1.8", the second check throws. Only the first failing check is
   * reported.
   */
  public static void checkEnvironment() {
    if (!isWindows7() && !isWindows8() && !isMac() && !isLinux()) {
      throw new EnvironmentException("Unsupported operating system."
                                              + " Supported OS: Windows 7, 8, Mac OS X & Linux."
                                              + " Current OS: " + System.getProperty("os.name"));
    }
    if (!isJRE6() && !isJRE7()) {
      throw new EnvironmentException("Unsupported Java version. Supported versions: JRE 1.6.x-1.7.x."
                                          + " Current version: " + System.getProperty("java.specification.version"));
    }
  }

  public static void traceEnvironment() {
    logger.config("OS name: " + System.getProperty("os.name"));
    // Any os.arch other than "amd64" or "x86_64" is reported here as 32-bit.
    logger.config("JRE version: " + System.getProperty("java.specification.version") + (is64Bit() ? " 64-bit" : " 32-bit"));
  }

  public static boolean is64Bit() {
    // Uses an exact match on os.arch, unlike the prefix tests above.
    String arch = System.getProperty("os.arch");
    return ("amd64".equals(arch) || "x86_64".equals(arch));
  }

  /**
   * Any os.arch other than amd64, x86_64, x86 or i386 makes both is64Bit and is32Bit return false.
   */
  public static boolean is32Bit() {
    String arch = System.getProperty("os.arch");
    return ("x86".equals(arch) || "i386".equals(arch));
  }
}
