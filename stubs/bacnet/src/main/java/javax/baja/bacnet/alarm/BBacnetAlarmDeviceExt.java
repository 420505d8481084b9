// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.alarm;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm extension of a BACnet device. An event notification for its own process id goes to
 * the alarm service; one for another process id goes to the event processor child holding it.
 */
public class BBacnetAlarmDeviceExt
  extends BComponent
{
  public static final Property niagaraProcessId = newProperty(0, 1, null);

  public int getNiagaraProcessId() { return getInt(niagaraProcessId); }
  public void setNiagaraProcessId(int v) { setInt(niagaraProcessId, v, null); }

  /** Host side: an event notification from the device arrived for the given process id. */
  public void routeAlarm(BAlarmRecord record, int processId)
  {
    if (processId != getNiagaraProcessId())
    {
      for (BBacnetEventProcessor p : getChildren(BBacnetEventProcessor.class))
      {
        if (p.getProcessId() == processId)
        {
          p.routeAlarm(record);
          return;
        }
      }
    }
    ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
  }

  @Override
  public void added(Property property, Context cx)
  {
    if (!(get(property) instanceof BBacnetEventProcessor)) return;
    BBacnetEventProcessor p = (BBacnetEventProcessor)get(property);
    if (p.getProcessId() != 0) return;
    int next = getNiagaraProcessId();
    for (BBacnetEventProcessor other : getChildren(BBacnetEventProcessor.class)) next = Math.max(next, other.getProcessId());
    p.setProcessId(next + 1);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAlarmDeviceExt.class);
}
