// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm;

import java.util.logging.Logger;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/**
 * The station's alarm service: routes a record to the child alarm class named by the record,
 * else to its "defaultAlarmClass" child.
 */
public class BAlarmService
  extends BAbstractService
{
  public void routeAlarm(BAlarmRecord record)
  {
    if (record.getUuid().equals(BUuid.DEFAULT)) record.setUuid(BUuid.make());
    if (record.getTimestamp().equals(BAbsTime.DEFAULT)) record.setTimestamp(BAbsTime.now());
    BAlarmClass target = lookup(record.getAlarmClass());
    if (target == null) target = lookup("defaultAlarmClass");
    if (target == null)
    {
      LOG.warning("No alarm class for " + record);
      return;
    }
    target.routeAlarm(record);
  }

  private BAlarmClass lookup(String name)
  {
    BValue v = get(name);
    return v instanceof BAlarmClass ? (BAlarmClass)v : null;
  }

  private static final Logger LOG = Logger.getLogger("alarm");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}
