// A stand-in for the host's BACnet module: the BACnet/SC link layer of a network port; its MAC address is
// the node's six octet virtual MAC, and it may hold a hub function.
package com.tridium.bacnet.stack.link.sc;

import com.tridium.bacnet.stack.link.BBacnetLinkLayer;

import javax.baja.bacnet.datatypes.BBacnetOctetString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScLinkLayer
  extends BBacnetLinkLayer
{
  public static final Property vmac = newProperty(0, BBacnetOctetString.DEFAULT, null);
  public BBacnetOctetString getVmac() { return (BBacnetOctetString)get(vmac); }
  public void setVmac(BBacnetOctetString v) { set(vmac, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScLinkLayer.class);

  @Override
  public byte[] getMacAddress() { return getVmac().isNull() ? null : getVmac().getBytes(); }

  /** The hub function child, or null when the node is not a hub. */
  public BHubFunction getHubFunction()
  {
    BHubFunction[] hubs = getChildren(BHubFunction.class);
    return hubs.length > 0 ? hubs[0] : null;
  }
}
