// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/** A destination for alarms; the alarm service hands it the records of its name, and it fires them on its alarm topic. */
public class BAlarmClass
  extends BComponent
{
  public static final Topic alarm = newTopic(0, null);

  public void routeAlarm(BAlarmRecord record)
  {
    fire(alarm, record, null);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
}
