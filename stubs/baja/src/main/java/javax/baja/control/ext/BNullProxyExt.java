// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The proxy extension of a point that no driver feeds. */
public class BNullProxyExt
  extends BAbstractProxyExt
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
