// A stand-in for the host's BACnet module: the link layer of a network port (the base of the IP and SC links).
package com.tridium.bacnet.stack.link;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetLinkLayer
  extends BComponent
{
  public static final Property maxApduLengthAccepted = newProperty(0, 1476, null);
  public int getMaxAPDULengthAccepted() { return getInt(maxApduLengthAccepted); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetLinkLayer.class);

  /** The link's own MAC address, or null while it has none. */
  public byte[] getMacAddress() { return null; }
}
