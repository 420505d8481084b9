// Stand-in for the cloud connector core (not here): the cloud applications allowed to act as station users.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudUserMappings
  extends BComponent
{
  public static final Property enabled = newProperty(0, false, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  /** The mapping of the application, or null. */
  public BUserMapping getMapping(String appId)
  {
    for (BUserMapping m : getChildren(BUserMapping.class))
      if (m.getAppId().equals(appId)) return m;
    return null;
  }

  /** The name of the user the application acts as, or null. */
  public String getUser(String appId)
  {
    BUserMapping m = getMapping(appId);
    return m == null ? null : m.getUserName();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudUserMappings.class);
}
