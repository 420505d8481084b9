// A stand-in for the host's BACnet module: the hub function of a BACnet/SC link (the node acts as the hub).
package com.tridium.bacnet.stack.link.sc;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHubFunction
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHubFunction.class);
}
