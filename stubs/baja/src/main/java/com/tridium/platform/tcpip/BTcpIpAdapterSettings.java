// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.platform.tcpip;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The TCP/IP settings of one network adapter. */
public class BTcpIpAdapterSettings
  extends BComponent
{
  public static final Property adapterId = newProperty(1, "", null);
  public String getAdapterId() { return getString(adapterId); }

  public static final Property isAdapterEnabled = newProperty(1, true, null);
  public boolean getIsAdapterEnabled() { return getBoolean(isAdapterEnabled); }

  public static final Property isAdapterReadonly = newProperty(1, false, null);
  public boolean getIsAdapterReadonly() { return getBoolean(isAdapterReadonly); }

  /** True when gateway and DNS hosts are set per adapter rather than for the host. */
  public static final Property usesAdapterLevelSettings = newProperty(1, false, null);
  public boolean getUsesAdapterLevelSettings() { return getBoolean(usesAdapterLevelSettings); }

  public static final Property isDhcpEnabled = newProperty(0, false, null);
  public boolean getIsDhcpEnabled() { return getBoolean(isDhcpEnabled); }

  public static final Property ipAddress = newProperty(0, "", null);
  public String getIpAddress() { return getString(ipAddress); }

  public static final Property subnetMask = newProperty(0, "", null);
  public String getSubnetMask() { return getString(subnetMask); }

  public static final Property defaultGateway = newProperty(0, "", null);
  public String getDefaultGateway() { return getString(defaultGateway); }

  public static final Property dnsHosts = newProperty(0, new BVector(), null);
  public BVector getDnsHosts() { return (BVector)get(dnsHosts); }

  /** The DHCP server's address. */
  public static final Property dhcpHost = newProperty(1, "", null);
  public String getDhcpHost() { return getString(dhcpHost); }

  /** When the lease was granted and expires, "EEE MMM dd HH:mm:ss yyyy". */
  public static final Property dhcpLeaseGranted = newProperty(1, "", null);
  public String getDhcpLeaseGranted() { return getString(dhcpLeaseGranted); }

  public static final Property dhcpLeaseExpires = newProperty(1, "", null);
  public String getDhcpLeaseExpires() { return getString(dhcpLeaseExpires); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpAdapterSettings.class);

  /** The host settings that hold this adapter's settings. */
  public BTcpIpHostSettings getHostSettings()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BTcpIpHostSettings) return (BTcpIpHostSettings)p;
    return null;
  }
}
