// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.alarm.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The alarm extension of a control point: runs its fault algorithm on the point's output and keeps the alarm state. */
public class BAlarmSourceExt
  extends BComponent
{
  public static final Property alarmState = newProperty(1, BAlarmState.normal, null);
  public BAlarmState getAlarmState() { return (BAlarmState)get(alarmState); }
  public void setAlarmState(BAlarmState v) { set(alarmState, v, null); }

  /** Who last acknowledged the source's alarms, and when. */
  public static final Property lastAckUser = newProperty(1, "", null);
  public static final Property lastAckTime = newProperty(1, javax.baja.sys.BAbsTime.NULL, null);
  public String getLastAckUser() { return getString(lastAckUser); }
  public javax.baja.sys.BAbsTime getLastAckTime() { return (javax.baja.sys.BAbsTime)get(lastAckTime); }

  /** Acknowledge the source's alarms as the user. */
  public void ackAlarms(String user)
  {
    setString(lastAckUser, user, null);
    set(lastAckTime, javax.baja.sys.BAbsTime.now(), null);
  }

  public static final Property faultAlgorithm = newProperty(0, new BFaultAlgorithm(), null);
  public BFaultAlgorithm getFaultAlgorithm() { return (BFaultAlgorithm)get(faultAlgorithm); }
  public void setFaultAlgorithm(BFaultAlgorithm v) { set(faultAlgorithm, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);

  /** The facets text shown while alarms are inhibited. */
  protected String getInhibitFacetText() { return ""; }

  /**
   * Checks the point's output with the fault algorithm; a decided state becomes the alarm state. A
   * request made while a check runs is queued and runs when it ends, as the host's engine does.
   */
  public void execute()
  {
    BControlPoint point = getParentPoint();
    if (point == null) return;
    if (executing)
    {
      again = true;
      return;
    }
    executing = true;
    try
    {
      do
      {
        again = false;
        BAlarmState state = getFaultAlgorithm().checkFault(point.getOut());
        if (state != null) setAlarmState(state);
      }
      while (again);
    }
    finally
    {
      executing = false;
    }
  }

  private boolean executing;
  private boolean again;

  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }
}
