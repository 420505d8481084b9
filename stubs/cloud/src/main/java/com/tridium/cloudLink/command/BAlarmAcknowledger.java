// Stand-in for the cloud connector core (not here): how a command acknowledges alarms.
package com.tridium.cloudLink.command;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BAlarmAcknowledger
  extends BComponent
{
  /** Acknowledge every alarm extension of the source, not only the first. */
  public static final Property ackAlarmsFromSameSource = newProperty(0, false, null);
  public boolean getAckAlarmsFromSameSource() { return getBoolean(ackAlarmsFromSameSource); }
  public void setAckAlarmsFromSameSource(boolean v) { setBoolean(ackAlarmsFromSameSource, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmAcknowledger.class);
}
