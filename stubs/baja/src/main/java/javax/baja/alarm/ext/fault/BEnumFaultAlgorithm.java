// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Faults while an enum point's value is one of the fault values. */
public class BEnumFaultAlgorithm
  extends BFaultAlgorithm
{
  /** The ordinals that are faults. */
  public static final Property faultValues = newProperty(0, BEnumRange.DEFAULT, null);
  public BEnumRange getFaultValues() { return (BEnumRange)get(faultValues); }
  public void setFaultValues(BEnumRange v) { set(faultValues, v, null); }

  @Override
  public BAlarmState checkFault(BStatusValue out)
  {
    if (!(out instanceof BStatusEnum)) return null;
    currentFault = getFaultValues().isOrdinal(((BStatusEnum)out).getValue().getOrdinal());
    return currentFault ? BAlarmState.fault : BAlarmState.normal;
  }

  /** True when the last value checked was a fault value. */
  public boolean isCurrentFault() { return currentFault; }

  private boolean currentFault;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumFaultAlgorithm.class);
}
