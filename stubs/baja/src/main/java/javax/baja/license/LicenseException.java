// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public class LicenseException
  extends BajaRuntimeException
{
  public LicenseException(String msg) { super(msg); }
}
