// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The period a schedule is effective in; a null start or end leaves that side open. */
public class BDateRangeSchedule
  extends BStruct
{
  public static final Property start = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getStart() { return (BAbsTime)get(start); }
  public void setStart(BAbsTime v) { set(start, v, null); }

  public static final Property end = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getEnd() { return (BAbsTime)get(end); }
  public void setEnd(BAbsTime v) { set(end, v, null); }

  public boolean isEffective(BAbsTime time)
  {
    return (getStart().isNull() || !time.isBefore(getStart())) && (getEnd().isNull() || !time.isAfter(getEnd()));
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDateRangeSchedule.class);
}
