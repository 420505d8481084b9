// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.ndriver.datatypes;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Comm settings of a UDP driver: the local address its socket binds. */
public abstract class BUdpCommConfig
  extends BCommConfig
{
  public static final Property address = newProperty(0, BIpAddress.DEFAULT, null);

  public BIpAddress getAddress() { return (BIpAddress)get(address); }
  public void setAddress(BIpAddress v) { set(address, v, null); }

  public static final Type TYPE = Sys.loadType(BUdpCommConfig.class);
}
