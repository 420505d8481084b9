// A stand-in for the host's BACnet module: the network layer, parent of the network ports, with the
// router table; it routes between networks while more than one port is enabled.
package com.tridium.bacnet.stack.network;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetNetworkLayer
  extends BComponent
{
  public static final Property routerTable = newProperty(0, new BComponent(), null);
  public BComponent getRouterTable() { return (BComponent)get(routerTable); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetworkLayer.class);

  /** True while the device routes: more than one of its ports is enabled. */
  public boolean isRouterActive()
  {
    int enabled = 0;
    for (BNetworkPort port : getChildren(BNetworkPort.class))
      if (port.getEnabled()) enabled++;
    return enabled > 1;
  }

  /** A network number is 0..65534, and not 0 (unknown) while the device routes. */
  public boolean isValidNetworkNumber(int networkNumber)
  {
    if (networkNumber < 0 || networkNumber > 65534) return false;
    return networkNumber != 0 || !isRouterActive();
  }
}
