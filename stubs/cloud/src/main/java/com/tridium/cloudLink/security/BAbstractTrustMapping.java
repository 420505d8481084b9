// Stand-in for the cloud connector core (not here): how the tokens of one cloud application are verified.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractTrustMapping
  extends BComponent
{
  public static final Property appId = newProperty(0, "", null);
  public String getAppId() { return getString(appId); }
  public void setAppId(String v) { setString(appId, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractTrustMapping.class);
}
