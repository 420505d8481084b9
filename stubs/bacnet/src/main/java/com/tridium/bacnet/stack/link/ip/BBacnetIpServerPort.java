// A stand-in for the host's BACnet module: the UDP server port of the BACnet/IP link.
package com.tridium.bacnet.stack.link.ip;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetIpServerPort
  extends BComponent
{
  public static final Property publicServerPort = newProperty(0, 0xBAC0, null);
  public int getPublicServerPort() { return getInt(publicServerPort); }
  public void setPublicServerPort(int v) { setInt(publicServerPort, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetIpServerPort.class);
}
