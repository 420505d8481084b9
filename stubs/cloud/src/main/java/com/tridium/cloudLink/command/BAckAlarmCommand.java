// Stand-in for the cloud connector core (not here): a command that acknowledges the alarms of a
// source the cloud names by its cloud id (the "nc:cloudId" tag of the station component). The
// request's user must hold operator invoke on the source.
package com.tridium.cloudLink.command;

import com.tridium.cloudLink.msg.AckAlarmResult;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.security.PermissionException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAckAlarmCommand
  extends BCommand
{
  public static final Property acknowledger = newProperty(0, new BAlarmAcknowledger(), null);
  public BAlarmAcknowledger getAcknowledger() { return (BAlarmAcknowledger)get(acknowledger); }

  /** Acknowledge the alarms of the source with the cloud id, as the context's user. */
  public AckAlarmResult acknowledgeAlarmSource(String messageId, String cloudId, Context cx)
  {
    BComponent source = Sys.getStation() == null ? null : find(Sys.getStation(), cloudId);
    if (source == null)
    {
      return new AckAlarmResult(false, "No alarm source with cloud id " + cloudId);
    }
    BAlarmSourceExt[] exts = source.getChildren(BAlarmSourceExt.class);
    if (exts.length == 0)
    {
      return new AckAlarmResult(false, "Not an alarm source: " + cloudId);
    }
    try
    {
      if (cx == null || cx.getUser() == null)
      {
        throw new PermissionException("no user");
      }
      cx.getUser().check(source, BPermissions.operatorInvoke);
    }
    catch (PermissionException e)
    {
      return new AckAlarmResult(false, "Error: Access Not Allowed");
    }
    int count = getAcknowledger().getAckAlarmsFromSameSource() ? exts.length : 1;
    for (int i = 0; i < count; i++)
    {
      exts[i].ackAlarms(cx.getUser().getUsername());
    }
    return new AckAlarmResult(true, "Acknowledged " + count + " alarm source(s), message " + messageId);
  }

  private static BComponent find(BComponent from, String cloudId)
  {
    BValue tag = from.get(SlotPath.escape("nc:cloudId"));
    if (tag instanceof BString && ((BString)tag).getString().equals(cloudId))
    {
      return from;
    }
    for (BComponent child : from.getChildComponents())
    {
      BComponent found = find(child, cloudId);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAckAlarmCommand.class);
}
