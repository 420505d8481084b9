// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The alarm state of an alarm source. */
public final class BAlarmState
  extends BFrozenEnum
{
  public static final int NORMAL = 0;
  public static final int OFFNORMAL = 1;
  public static final int FAULT = 2;
  public static final int HIGH_LIMIT = 3;
  public static final int LOW_LIMIT = 4;

  public static final BAlarmState normal = new BAlarmState(NORMAL);
  public static final BAlarmState offnormal = new BAlarmState(OFFNORMAL);
  public static final BAlarmState fault = new BAlarmState(FAULT);
  public static final BAlarmState highLimit = new BAlarmState(HIGH_LIMIT);
  public static final BAlarmState lowLimit = new BAlarmState(LOW_LIMIT);

  public static BAlarmState make(int ordinal) { return (BAlarmState)normal.get(ordinal); }

  private BAlarmState(int ordinal) { super(ordinal); }

  public static final BAlarmState DEFAULT = normal;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmState.class);
}
