// Stand-in for the cloud connector core (not here): maps a role a cloud token carries to a station role.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BRoleMapping
  extends BComponent
{
  public static final Property cloudRole = newProperty(0, "", null);
  public String getCloudRole() { return getString(cloudRole); }
  public void setCloudRole(String v) { setString(cloudRole, v, null); }

  public static final Property stationRole = newProperty(0, "", null);
  public String getStationRole() { return getString(stationRole); }
  public void setStationRole(String v) { setString(stationRole, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRoleMapping.class);
}
