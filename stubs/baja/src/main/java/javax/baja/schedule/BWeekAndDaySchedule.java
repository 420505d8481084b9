// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BEnumSet;

/** Days that match by weekday, month and week of month (an empty set matches any). */
public class BWeekAndDaySchedule
  extends BAbstractSchedule
{
  public static final Property weekdays = newProperty(0, BEnumSet.DEFAULT, null);
  public static final Property months = newProperty(0, BEnumSet.DEFAULT, null);
  public static final Property weeksOfMonth = newProperty(0, BEnumSet.DEFAULT, null);

  public BEnumSet getWeekdays() { return (BEnumSet)get(weekdays); }
  public void setWeekdays(BEnumSet v) { set(weekdays, v, null); }
  public BEnumSet getMonths() { return (BEnumSet)get(months); }
  public void setMonths(BEnumSet v) { set(months, v, null); }
  public BEnumSet getWeeksOfMonth() { return (BEnumSet)get(weeksOfMonth); }
  public void setWeeksOfMonth(BEnumSet v) { set(weeksOfMonth, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeekAndDaySchedule.class);
}
