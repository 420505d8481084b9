// Stand-in for the host framework (the host is not shipped with this code base): the extension of
// a station schedule that imports it from a device; when it executes it records the import.
package javax.baja.driver.schedule;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.util.BDescriptor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScheduleImportExt
  extends BDescriptor
{
  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);
  public BTimeTrigger getExecutionTime() { return (BTimeTrigger)get(executionTime); }
  public void setExecutionTime(BTimeTrigger v) { set(executionTime, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleImportExt.class);
}
