// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

/**
 * Base of schedules. Framework call 404 asks the station holding the schedule for the version
 * of a module part; this stand-in station reports the version in system property
 * "niagara.version" (default 4.15.4.17).
 */
public abstract class BAbstractSchedule
  extends BComponent
{
  @Override
  public Object fw(int code, Object a, Object b, Object c, Object d)
  {
    if (code == 404) return new Version(System.getProperty("niagara.version", "4.15.4.17"));
    return super.fw(code, a, b, c, d);
  }

  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);
}
