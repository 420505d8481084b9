// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.alarm;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Receives the event notifications a BACnet device sends to its process id. The alarm extension
 * gives a processor without one the next free id when it is added.
 */
public class BBacnetEventProcessor
  extends BComponent
{
  public static final Property processId = newProperty(0, 0, null);

  public int getProcessId() { return getInt(processId); }
  public void setProcessId(int v) { setInt(processId, v, null); }

  /** By default the record goes to the alarm service as it is. */
  public void routeAlarm(BAlarmRecord record)
  {
    ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetEventProcessor.class);
}
