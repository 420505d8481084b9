// Stand-in for the host framework (the host is not shipped with this code base): a user could
// not be authenticated.
package javax.baja.security;

import javax.baja.sys.BajaRuntimeException;

public class AuthenticationException
  extends BajaRuntimeException
{
  public AuthenticationException(String msg) { super(msg); }
}
