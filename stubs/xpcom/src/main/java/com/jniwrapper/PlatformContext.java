package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.PlatformContext (the maker's library, not fetched): the members the code calls. */
public class PlatformContext {
  public static boolean isLinux() { return false; }
  public static boolean isMacOS() { return false; }
  public static boolean isWindows() { return false; }
  public static java.lang.Object isX64() { return null; }
}
