// Stand-in for the host framework (the host is not shipped with this code base): client
// credentials that name a certificate of the station's key store by its alias.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCertificateAliasCredential
  extends BStruct
{
  public BCertificateAliasCredential() {}

  public BCertificateAliasCredential(String alias) { setAlias(alias); }

  public static final Property alias = newProperty(0, "", null);
  public String getAlias() { return getString(alias); }
  public void setAlias(String v) { setString(alias, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCertificateAliasCredential.class);
}
