// Stand-in for the cloud connector core (not here): the station roles of cloud roles.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudRoleMappings
  extends BComponent
{
  public boolean isCloudRoleMapped(String cloudRole)
  {
    for (BRoleMapping m : getChildren(BRoleMapping.class))
      if (m.getCloudRole().equals(cloudRole)) return true;
    return false;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudRoleMappings.class);
}
