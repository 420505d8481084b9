// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.firewall;

/** The IP protocols a firewall rule can open. */
public enum IpProtocol
{
  TCP,
  UDP
}
