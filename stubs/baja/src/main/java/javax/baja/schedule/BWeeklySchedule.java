// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A schedule by day of the week. */
public abstract class BWeeklySchedule
  extends BControlSchedule
{
  public static final Type TYPE = Sys.loadType(BWeeklySchedule.class);
}
