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

  public static final Type TYPE = Sys.loadType(BScheduleExport.class);
}
