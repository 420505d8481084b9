// Stand-in for the host framework (the host is not shipped with this code base): a trigger that
// fires only when invoked by hand.
package javax.baja.control.trigger;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BManualTriggerMode
  extends BTriggerMode
{
  public static BManualTriggerMode make() { return new BManualTriggerMode(); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BManualTriggerMode.class);
}
