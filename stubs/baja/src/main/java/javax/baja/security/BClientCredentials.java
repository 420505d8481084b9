// Stand-in for the host framework (the host is not shipped with this code base): the store of the
// credentials a client connection presents.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BClientCredentials
  extends BStruct
{
  public static final Property clientCredentials = newProperty(0, new BCertificateAliasCredential(), null);
  public BValue getClientCredentials() { return get(clientCredentials); }
  public void setClientCredentials(BValue v) { set(clientCredentials, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClientCredentials.class);
}
