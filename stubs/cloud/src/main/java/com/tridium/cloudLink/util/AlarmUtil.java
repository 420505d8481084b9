// Stand-in for the cloud connector core (not here): finds what an alarm record came from.
package com.tridium.cloudLink.util;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrdList;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public final class AlarmUtil
{
  private AlarmUtil()
  {
  }

  /** The object the first ord of the record's source resolves to. */
  public static BObject getSourceObject(BAlarmRecord record)
  {
    BOrdList source = record.getSource();
    if (source.isNull())
    {
      throw new UnresolvedException("alarm has no source");
    }
    return source.get(0).get();
  }

  /** The control point of a source: the point itself, or the point an alarm extension is on; else null. */
  public static BControlPoint getSourcePoint(BObject source)
  {
    if (source instanceof BControlPoint)
    {
      return (BControlPoint)source;
    }
    if (source instanceof BAlarmSourceExt && ((BAlarmSourceExt)source).getParent() instanceof BControlPoint)
    {
      return (BControlPoint)((BAlarmSourceExt)source).getParent();
    }
    return null;
  }

  /** The id of the record's source in the station: the slot path of the source component. */
  public static String getSourceId(BAlarmRecord record)
  {
    BObject source = getSourceObject(record);
    return source instanceof BComponent ? ((BComponent)source).getSlotPath().toString() : record.getSource().encodeToString();
  }
}
