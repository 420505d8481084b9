// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDescriptor
  extends BAbstractDescriptor
{
  public static final Type TYPE = Sys.loadType(BDescriptor.class);
}
