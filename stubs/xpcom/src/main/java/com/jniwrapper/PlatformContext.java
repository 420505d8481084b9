package com.jniwrapper;

import java.util.Locale;

/** Stand-in for the native-bridge library type com.jniwrapper.PlatformContext (the maker's library, not fetched): the members the code calls, answered from the running JVM's os.name and os.arch. */
public class PlatformContext {
  private static String os() { return System.getProperty("os.name", "").toLowerCase(Locale.ROOT); }
  public static boolean isLinux() { return os().startsWith("linux"); }
  public static boolean isMacOS() { return os().startsWith("mac"); }
  public static boolean isWindows() { return os().startsWith("windows"); }
  public static boolean isX64() {
    String arch = System.getProperty("os.arch", "");
    return arch.equals("amd64") || arch.equals("x86_64");
  }
}
