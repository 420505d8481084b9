// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Names of this machine. */
public final class IPAddressUtil
{
  private IPAddressUtil() {}

  /**
   * True for a DNS host name: labels of letters, digits and hyphens, 1 to 63 characters, not starting
   * or ending with a hyphen, 253 characters at most, and not all digits and dots.
   */
  public static boolean isHostname(String name)
  {
    if (name == null || name.isEmpty() || name.length() > 253) return false;
    if (name.matches("[0-9.]+")) return false;
    for (String label : name.split("\\.", -1))
    {
      if (label.isEmpty() || label.length() > 63) return false;
      if (label.startsWith("-") || label.endsWith("-")) return false;
      if (!label.matches("[A-Za-z0-9-]+")) return false;
    }
    return true;
  }

  /** This machine's host name, or "localhost" when it has none. */
  public static String getHostName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e)
    {
      return "localhost";
    }
  }
}
