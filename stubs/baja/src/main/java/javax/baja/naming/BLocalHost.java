// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** This machine. */
public final class BLocalHost
  extends BHost
{
  private BLocalHost() {}

  @Override
  public BOrd getAbsoluteOrd() { return BOrd.make("local:|"); }

  public static final BLocalHost INSTANCE = new BLocalHost();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalHost.class);
}
