// Stand-in for the host framework (the host is not shipped with this code base): a trigger that
// fires at a fixed interval.
package javax.baja.control.trigger;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIntervalTriggerMode
  extends BTriggerMode
{
  public static final Property interval = newProperty(0, BRelTime.makeMinutes(5), null);
  public BRelTime getInterval() { return (BRelTime)get(interval); }
  public void setInterval(BRelTime v) { set(interval, v, null); }

  public static BIntervalTriggerMode make(BRelTime interval)
  {
    BIntervalTriggerMode mode = new BIntervalTriggerMode();
    mode.setInterval(interval);
    return mode;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIntervalTriggerMode.class);
}
