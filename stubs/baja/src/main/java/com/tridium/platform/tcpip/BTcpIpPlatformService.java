// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.platform.tcpip;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The platform's TCP/IP settings as a service. The host writes saved settings to the operating system;
 * the stand-in records when they were last saved.
 */
public class BTcpIpPlatformService
  extends BAbstractService
{
  public static final Property settings = newProperty(0, new BTcpIpHostSettings(), null);
  public BTcpIpHostSettings getSettings() { return (BTcpIpHostSettings)get(settings); }

  public static final Property lastSaved = newProperty(1, BAbsTime.NULL, null);
  public BAbsTime getLastSaved() { return (BAbsTime)get(lastSaved); }

  public static final Action savePlatformServiceProperties = newAction(0, null);
  public void savePlatformServiceProperties() { invoke(savePlatformServiceProperties, null, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpPlatformService.class);

  /** Makes sure the settings were read from the platform; the stand-in holds them from the start. */
  public void checkPropertiesLoaded() {}

  public void doSavePlatformServiceProperties() { set(lastSaved, BAbsTime.now(), null); }
}
