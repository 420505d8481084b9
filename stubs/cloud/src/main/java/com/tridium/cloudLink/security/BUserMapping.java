// Stand-in for the cloud connector core (not here): maps a cloud application to the station user it acts as.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BUserMapping
  extends BComponent
{
  public static final Property appId = newProperty(0, "", null);
  public String getAppId() { return getString(appId); }
  public void setAppId(String v) { setString(appId, v, null); }

  public static final Property userName = newProperty(0, "", null);
  public String getUserName() { return getString(userName); }
  public void setUserName(String v) { setString(userName, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserMapping.class);
}
