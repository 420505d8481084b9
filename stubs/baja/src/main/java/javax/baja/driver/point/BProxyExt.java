// Stand-in for the host framework (the host is not shipped with this code base): the proxy
// extension that ties a control point to a driver's value.
package javax.baja.driver.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProxyExt
  extends BAbstractProxyExt
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
}
