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

  public static final Property source = newProperty(0, javax.baja.naming.BOrdList.NULL, null);
  public javax.baja.naming.BOrdList getSource() { return (javax.baja.naming.BOrdList)get(source); }
  public void setSource(javax.baja.naming.BOrdList v) { set(source, v, null); }

  public static final Property sourceState = newProperty(0, BSourceState.normal, null);
  public BSourceState getSourceState() { return (BSourceState)get(sourceState); }
  public void setSourceState(BSourceState v) { set(sourceState, v, null); }

  /** The source state the alarm changed to. */
  public static final Property alarmTransition = newProperty(0, BSourceState.offnormal, null);
  public BSourceState getAlarmTransition() { return (BSourceState)get(alarmTransition); }
  public void setAlarmTransition(BSourceState v) { set(alarmTransition, v, null); }

  public static final Property ackState = newProperty(0, BAckState.unacked, null);
  public BAckState getAckState() { return (BAckState)get(ackState); }
  public void setAckState(BAckState v) { set(ackState, v, null); }

  public static final Property ackRequired = newProperty(0, true, null);
  public boolean getAckRequired() { return getBoolean(ackRequired); }
  public void setAckRequired(boolean v) { setBoolean(ackRequired, v, null); }

  public static final Property priority = newProperty(0, 255, null);
  public int getPriority() { return getInt(priority); }
  public void setPriority(int v) { setInt(priority, v, null); }

  public static final Property ackTime = newProperty(0, javax.baja.sys.BAbsTime.NULL, null);
  public javax.baja.sys.BAbsTime getAckTime() { return (javax.baja.sys.BAbsTime)get(ackTime); }
  public static final Property normalTime = newProperty(0, javax.baja.sys.BAbsTime.NULL, null);
  public javax.baja.sys.BAbsTime getNormalTime() { return (javax.baja.sys.BAbsTime)get(normalTime); }
  public static final Property lastUpdate = newProperty(0, javax.baja.sys.BAbsTime.NULL, null);
  public javax.baja.sys.BAbsTime getLastUpdate() { return (javax.baja.sys.BAbsTime)get(lastUpdate); }

  /** The user who acknowledged the alarm. */
  public static final Property user = newProperty(0, "", null);
  public String getUser() { return getString(user); }

  public String getAlarmClassDisplayName(Context cx) { return getAlarmClass(); }

  @Override
  public String toString(Context cx)
  {
    return getUuid() + " " + getAlarmClass() + " " + getAlarmData();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}
