// Stand-in for the host framework (the host is not shipped with this code base): when a time
// trigger fires.
package javax.baja.control.trigger;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTriggerMode
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BTriggerMode.class);
}
