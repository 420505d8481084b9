// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The host-wide TCP/IP settings and the settings of each adapter. */
public class BTcpIpHostSettings
  extends BComponent
{
  public static final Property isReadonly = newProperty(1, false, null);
  public boolean getIsReadonly() { return getBoolean(isReadonly); }

  public static final Property defaultGateway = newProperty(0, "", null);
  public String getDefaultGateway() { return getString(defaultGateway); }

  public static final Property dnsHosts = newProperty(0, new BVector(), null);
  public BVector getDnsHosts() { return (BVector)get(dnsHosts); }

  /** Holds a BTcpIpAdapterSettings per adapter. */
  public static final Property adapters = newProperty(0, new BComponent(), null);
  public BComponent getAdapters() { return (BComponent)get(adapters); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpHostSettings.class);
}
