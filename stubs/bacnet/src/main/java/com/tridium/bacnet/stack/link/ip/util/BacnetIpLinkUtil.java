// A stand-in for the host's BACnet module: helpers for BACnet/IP addresses (4 address octets and a 2 octet UDP port).
package com.tridium.bacnet.stack.link.ip.util;

import javax.baja.bacnet.datatypes.BBacnetOctetString;

public final class BacnetIpLinkUtil
{
  private BacnetIpLinkUtil() { }

  /** Six zero octets: a BACnet/IP address that is not known. */
  public static final BBacnetOctetString EMPTY_BACNET_IP_OCTET_STRING = BBacnetOctetString.make(new byte[6]);

  /** @throws IllegalArgumentException unless the address has exactly the given length */
  public static void validateAddressLength(byte[] address, int length)
  {
    if (address == null)
      throw new IllegalArgumentException("Address is null; expected " + length + " bytes");
    if (address.length != length)
      throw new IllegalArgumentException("Address has " + address.length + " bytes; expected " + length);
  }

  /** The UDP port held in the last two octets of a six octet BACnet/IP address. */
  public static int getPortFromBacnetIpBytes(byte[] bacnetIpBytes)
  {
    validateAddressLength(bacnetIpBytes, 6);
    return ((bacnetIpBytes[4] & 0xFF) << 8) | (bacnetIpBytes[5] & 0xFF);
  }

  /** The four octets of a dotted decimal IPv4 address, or null when the text is not one. */
  public static byte[] parseIpBytes(String address)
  {
    if (address == null) return null;
    String[] parts = address.trim().split("\\.");
    if (parts.length != 4) return null;
    byte[] bytes = new byte[4];
    try
    {
      for (int i = 0; i < 4; i++)
      {
        int v = Integer.parseInt(parts[i]);
        if (v < 0 || v > 255) return null;
        bytes[i] = (byte)v;
      }
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    return bytes;
  }

  /** The netmask of a prefix length, as an int (prefix 24 gives 0xFFFFFF00). */
  public static int convertNetmask(int prefixLength)
  {
    return prefixLength <= 0 ? 0 : (int)(0xFFFFFFFFL << (32 - Math.min(32, prefixLength)));
  }

  public static byte[] convertIntToAddress(int address)
  {
    return new byte[]{(byte)(address >>> 24), (byte)(address >>> 16), (byte)(address >>> 8), (byte)address};
  }

  /** True when the text is not empty and holds nothing but digits and dots. */
  public static boolean containsDotsAndDigitsOnly(String text)
  {
    if (text == null || text.isEmpty()) return false;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c != '.' && (c < '0' || c > '9')) return false;
    }
    return true;
  }

  /** The six octets of an address written "a.b.c.d:port" (the port decimal or 0x hex), or null. */
  public static byte[] parseBacnetIpAddress(String address)
  {
    if (address == null) return null;
    int colon = address.lastIndexOf(':');
    if (colon < 0) return null;
    byte[] ip = parseIpBytes(address.substring(0, colon));
    if (ip == null) return null;
    int port;
    try
    {
      port = Integer.decode(address.substring(colon + 1).trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    if (port < 0 || port > 0xFFFF) return null;
    return new byte[]{ip[0], ip[1], ip[2], ip[3], (byte)(port >> 8), (byte)port};
  }
}
