// Stand-in for the cloud connector core (not here): verifies an application's tokens with the keys its JWKS endpoint publishes.
package com.tridium.cloudLink.security;


import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BJwksTrustMapping
  extends BAbstractTrustMapping
{
  public static final Property expectedJwtIssuer = newProperty(0, "", null);
  public String getExpectedJwtIssuer() { return getString(expectedJwtIssuer); }
  public void setExpectedJwtIssuer(String v) { setString(expectedJwtIssuer, v, null); }

  public static final Property jwksEndpoint = newProperty(0, "", null);
  public String getJwksEndpoint() { return getString(jwksEndpoint); }
  public void setJwksEndpoint(String v) { setString(jwksEndpoint, v, null); }

  public static final Property expectedJwtAudience = newProperty(0, "", null);
  public String getExpectedJwtAudience() { return getString(expectedJwtAudience); }
  public void setExpectedJwtAudience(String v) { setString(expectedJwtAudience, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJwksTrustMapping.class);
}
