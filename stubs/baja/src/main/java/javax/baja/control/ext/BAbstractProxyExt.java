// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.control.ext;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The part of a control point that ties it to a driver. */
public abstract class BAbstractProxyExt
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
