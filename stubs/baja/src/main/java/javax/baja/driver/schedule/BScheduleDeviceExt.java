// Stand-in for the host framework (the host is not shipped with this code base): a device's
// schedule extension; finds the import extension of a station schedule.
package javax.baja.driver.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScheduleDeviceExt
  extends BComponent
{
  /** The import extension of the schedule, or null when it is not imported. */
  public static BScheduleImportExt getExt(BComponent schedule)
  {
    BScheduleImportExt[] exts = schedule.getChildren(BScheduleImportExt.class);
    return exts.length == 0 ? null : exts[0];
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleDeviceExt.class);
}
