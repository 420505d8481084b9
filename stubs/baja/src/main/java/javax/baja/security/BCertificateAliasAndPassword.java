// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A client certificate in the station's key store, by alias, with its key's password. */
public class BCertificateAliasAndPassword
  extends BStruct
{
  public static final Property alias = newProperty(0, "", null);
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);

  public String getAlias() { return getString(alias); }
  public void setAlias(String v) { setString(alias, v, null); }
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCertificateAliasAndPassword.class);
}
