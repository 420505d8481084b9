// Stand-in for the cloud connector core (not here): the authenticator of the identity the cloud
// federates; it names the host the station registered with.
package com.tridium.cloudLink.auth;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BFederatedIdentityAuthenticator
  extends BAbstractClientAuthenticator
{
  public static final Property registrationHost = newProperty(0, "", null);
  public String getRegistrationHost() { return getString(registrationHost); }
  public void setRegistrationHost(String v) { setString(registrationHost, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFederatedIdentityAuthenticator.class);
}
