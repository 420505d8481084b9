// Stand-in for the cloud connector core (not here): authenticates cloud applications as the station users they are mapped to.
package com.tridium.cloudLink.security;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.security.AuthenticationException;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudAuthenticationScheme
  extends BAuthenticationScheme
{
  public static final Property userMappings = newProperty(0, new BCloudUserMappings(), null);
  public BCloudUserMappings getUserMappings() { return (BCloudUserMappings)get(userMappings); }

  public static final Property roleMappings = newProperty(0, new BCloudRoleMappings(), null);
  public BCloudRoleMappings getRoleMappings() { return (BCloudRoleMappings)get(roleMappings); }

  public static final Property trustManager = newProperty(0, new BCloudTrustManager(), null);
  public BCloudTrustManager getTrustManager() { return (BCloudTrustManager)get(trustManager); }

  public static final Property callbackHandler = newProperty(0, new BCloudCallbackHandler(), null);

  /** The user the calling application is mapped to, while user mappings are enabled. */
  @Override
  public String authenticate(Object handler)
  {
    String caller = ((BCloudCallbackHandler)handler).getCaller();
    String user = getUserMappings().getEnabled() ? getUserMappings().getUser(caller) : null;
    if (user == null)
    {
      throw new AuthenticationException("no user mapping for application " + caller);
    }
    return user;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudAuthenticationScheme.class);
}
