// Stand-in for the cloud connector core (not here): the trust mappings of the cloud applications.
package com.tridium.cloudLink.security;

import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudTrustManager
  extends BComponent
{
  /** The trust mapping that verifies the application's tokens, or null. */
  public BAbstractTrustMapping getKeyResolver(String appId)
  {
    for (BAbstractTrustMapping m : getChildren(BAbstractTrustMapping.class))
      if (m.getAppId().equals(appId)) return m;
    return null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudTrustManager.class);
}
