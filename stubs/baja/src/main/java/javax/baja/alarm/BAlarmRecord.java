// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** One alarm: when, which alarm class it goes to, and its alarm data. */
public class BAlarmRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.DEFAULT, null);
  public static final Property uuid = newProperty(0, BUuid.DEFAULT, null);
  public static final Property alarmClass = newProperty(0, "", null);
  public static final Property alarmData = newProperty(0, BFacets.NULL, null);

  public BAlarmRecord() {}

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }
  public String getAlarmClass() { return getString(alarmClass); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  public BFacets getAlarmData() { return (BFacets)get(alarmData); }
  public void setAlarmData(BFacets v) { set(alarmData, v, null); }

  /** One entry of the alarm data, or null. */
  public BObject getAlarmFacet(String name) { return getAlarmData().get(name); }

  @Override
  public String toString(Context cx)
  {
    return getUuid() + " " + getAlarmClass() + " " + getAlarmData();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}
