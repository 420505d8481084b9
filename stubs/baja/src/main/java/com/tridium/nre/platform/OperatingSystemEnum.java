// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.platform;

/** The operating systems the host runs on. */
public enum OperatingSystemEnum
{
  windows, linux, qnx, macos, other;

  /** The system this JVM runs on. */
  public static OperatingSystemEnum current()
  {
    String name = System.getProperty("os.name", "").toLowerCase();
    if (name.startsWith("windows")) return windows;
    if (name.startsWith("linux")) return linux;
    if (name.startsWith("qnx")) return qnx;
    if (name.startsWith("mac")) return macos;
    return other;
  }

  public static boolean isOS(OperatingSystemEnum os) { return current() == os; }
}
