// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A machine the host can reach. */
public abstract class BHost
  extends BComponent
{
  public abstract BOrd getAbsoluteOrd();

  @Override
  public BOrd getNavOrd() { return getAbsoluteOrd(); }

  public static final Type TYPE = Sys.loadType(BHost.class);
}
