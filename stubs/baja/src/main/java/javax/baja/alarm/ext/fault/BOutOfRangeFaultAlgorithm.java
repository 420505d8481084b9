// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Faults while a numeric point is above its high limit or below its low limit (each when enabled);
 * it leaves a limit state only once the value is back inside by the deadband.
 */
public class BOutOfRangeFaultAlgorithm
  extends BFaultAlgorithm
{
  public static final Property highLimit = newProperty(0, 100.0, null);
  public double getHighLimit() { return getDouble(highLimit); }
  public void setHighLimit(double v) { setDouble(highLimit, v, null); }

  public static final Property lowLimit = newProperty(0, 0.0, null);
  public double getLowLimit() { return getDouble(lowLimit); }
  public void setLowLimit(double v) { setDouble(lowLimit, v, null); }

  public static final Property deadband = newProperty(0, 0.0, null);
  public double getDeadband() { return getDouble(deadband); }
  public void setDeadband(double v) { setDouble(deadband, v, null); }

  public static final Property highLimitText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property lowLimitText = newProperty(0, BFormat.DEFAULT, null);

  public static final Property limitEnable = newProperty(0, new BLimitEnable(), null);
  public BLimitEnable getLimitEnable() { return (BLimitEnable)get(limitEnable); }

  @Override
  public BAlarmState checkFault(BStatusValue out)
  {
    if (!(out instanceof BStatusNumeric)) return null;
    double v = ((BStatusNumeric)out).getValue();
    double db = getDeadband();
    BLimitEnable enable = getLimitEnable();
    inHigh = enable.getHighLimitEnable() && (inHigh ? v > getHighLimit() - db : v > getHighLimit());
    inLow = enable.getLowLimitEnable() && (inLow ? v < getLowLimit() + db : v < getLowLimit());
    return inHigh || inLow ? BAlarmState.fault : BAlarmState.normal;
  }

  public boolean getInHighState() { return inHigh; }

  public boolean getInLowState() { return inLow; }

  private boolean inHigh;
  private boolean inLow;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutOfRangeFaultAlgorithm.class);
}
