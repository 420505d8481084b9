// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.access.orion;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** Database record of a badge and the person who owns it. */
public class BBadge
  extends BStruct
{
  public static final Property id = newProperty(0, BUuid.DEFAULT, null);
  public static final Property badgeId = newProperty(0, "", null);
  public static final Property owner = newProperty(0, BRef.DEFAULT, null);

  public void setId(BUuid v) { set(id, v, null); }
  public String getBadgeId() { return getString(badgeId); }
  public void setBadgeId(String v) { setString(badgeId, v, null); }
  public BRef getOwner() { return (BRef)get(owner); }
  public void setOwner(BRef v) { set(owner, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBadge.class);
  public static final OrionType ORION_TYPE = OrionType.make(TYPE);
}
