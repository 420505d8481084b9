// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A value with a status, the output of a control point. */
public abstract class BStatusValue
  extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** Sets or clears the null bit of the status. */
  public void setStatusNull(boolean isNull) { setStatus(BStatus.make(getStatus(), BStatus.NULL, isNull)); }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
