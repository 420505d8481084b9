// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.security;

import javax.baja.sys.BajaRuntimeException;

/** The user lacks a permission. */
public class PermissionException
  extends BajaRuntimeException
{
  public PermissionException(String msg) { super(msg); }
}
