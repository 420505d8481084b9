// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.platform;

/** Facts about the platform the host runs on. */
public final class PlatformUtil
{
  private PlatformUtil() {}

  /** True on the maker's own controller hardware; the property "niagara.platform.embedded" says so. */
  public static boolean isTridiumPlatform() { return Boolean.getBoolean("niagara.platform.embedded"); }
}
