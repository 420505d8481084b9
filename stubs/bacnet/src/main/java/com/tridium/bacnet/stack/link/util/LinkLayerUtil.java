// A stand-in for the host's BACnet module: helpers shared by the link layers.
package com.tridium.bacnet.stack.link.util;

public final class LinkLayerUtil
{
  private LinkLayerUtil() { }

  /** Octets written as dotted decimal ("255.255.255.0"). */
  public static String addressToString(byte[] address)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : address)
    {
      if (sb.length() > 0) sb.append('.');
      sb.append(b & 0xFF);
    }
    return sb.toString();
  }
}
