// Stand-in for the host framework (the host is not shipped with this code base): a descriptor
// that writes a station schedule to a device.
package javax.baja.driver.schedule;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.util.BDescriptor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BScheduleExport
  extends BDescriptor
{
  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);
  public BTimeTrigger getExecutionTime() { return (BTimeTrigger)get(executionTime); }
  public void setExecutionTime(BTimeTrigger v) { set(executionTime, v, null); }

  /** The station schedule the export writes to the device. */
  public static final Property supervisorOrd = newProperty(0, javax.baja.naming.BOrd.NULL, null);
  public javax.baja.schedule.BControlSchedule getSupervisor()
  {
    javax.baja.naming.BOrd ord = (javax.baja.naming.BOrd)get(supervisorOrd);
    return ord.isNull() ? null : (javax.baja.schedule.BControlSchedule)ord.get();
  }

  public static final Type TYPE = Sys.loadType(BScheduleExport.class);
}
