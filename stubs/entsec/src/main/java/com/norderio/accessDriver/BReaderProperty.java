// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.accessDriver;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/**
 * A badge reader of a door. When a badge is read the device sets the badge, the person (when it
 * knows the badge), the activity, and last the validate time stamp.
 */
public class BReaderProperty
  extends BComponent
{
  public static final Property lastBadgeRead = newProperty(1, "", null);
  public static final Property lastPersonId = newProperty(1, BUuid.DEFAULT, null);
  public static final Property lastPersonName = newProperty(1, "", null);
  public static final Property lastBadgeActivity = newProperty(1, "", null);
  public static final Property validateTimestamp = newProperty(1, BAbsTime.DEFAULT, null);

  public String getLastBadgeRead() { return getString(lastBadgeRead); }
  public void setLastBadgeRead(String v) { setString(lastBadgeRead, v, null); }
  public BUuid getLastPersonId() { return (BUuid)get(lastPersonId); }
  public void setLastPersonId(BUuid v) { set(lastPersonId, v, null); }
  public String getLastPersonName() { return getString(lastPersonName); }
  public void setLastPersonName(String v) { setString(lastPersonName, v, null); }
  public String getLastBadgeActivity() { return getString(lastBadgeActivity); }
  public void setLastBadgeActivity(String v) { setString(lastBadgeActivity, v, null); }
  public BAbsTime getValidateTimestamp() { return (BAbsTime)get(validateTimestamp); }
  public void setValidateTimestamp(BAbsTime v) { set(validateTimestamp, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReaderProperty.class);
}
