// A stand-in for the host's BACnet module: the BACnet protocol stack of the network, holding its network layer.
package com.tridium.bacnet.stack;

import com.tridium.bacnet.stack.network.BBacnetNetworkLayer;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetStack
  extends BComponent
{
  public static final Property network = newProperty(0, new BBacnetNetworkLayer(), null);
  public BBacnetNetworkLayer getNetwork() { return (BBacnetNetworkLayer)get(network); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetStack.class);
}
