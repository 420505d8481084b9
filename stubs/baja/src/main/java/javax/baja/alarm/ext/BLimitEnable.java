// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Which limits of an out-of-range algorithm are checked. */
public class BLimitEnable
  extends BStruct
{
  public static final Property highLimitEnable = newProperty(0, false, null);
  public boolean getHighLimitEnable() { return getBoolean(highLimitEnable); }
  public void setHighLimitEnable(boolean v) { setBoolean(highLimitEnable, v, null); }

  public static final Property lowLimitEnable = newProperty(0, false, null);
  public boolean getLowLimitEnable() { return getBoolean(lowLimitEnable); }
  public void setLowLimitEnable(boolean v) { setBoolean(lowLimitEnable, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLimitEnable.class);
}
