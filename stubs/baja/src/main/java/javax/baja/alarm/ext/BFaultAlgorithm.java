// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Decides whether an alarm source's point is in fault. This base never reports a fault. */
public class BFaultAlgorithm
  extends BComponent
{
  /**
   * Checks the point's output.
   * @return the alarm state (fault or normal) when the algorithm decided one, or null for no change
   */
  public BAlarmState checkFault(BStatusValue out) { return null; }

  /** The control point the algorithm's alarm extension sits on, or null. */
  public BControlPoint getParentPoint()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BControlPoint) return (BControlPoint)p;
    return null;
  }

  /** Has the alarm extension check the point's current output again. */
  public void executePoint()
  {
    if (getParent() instanceof BAlarmSourceExt) ((BAlarmSourceExt)getParent()).execute();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFaultAlgorithm.class);
}
