// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.access.orion;

import com.tridium.orion.OrionType;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** Database record of a reader: the station holding it and its ord there. */
public class BAccReaderRec
  extends BStruct
{
  public static final Property id = newProperty(0, BUuid.DEFAULT, null);
  public static final Property stationName = newProperty(0, "", null);
  public static final Property mappedOrd = newProperty(0, BOrd.NULL, null);

  public BUuid getId() { return (BUuid)get(id); }
  public void setId(BUuid v) { set(id, v, null); }
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }
  public BOrd getMappedOrd() { return (BOrd)get(mappedOrd); }
  public void setMappedOrd(BOrd v) { set(mappedOrd, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccReaderRec.class);
  public static final OrionType ORION_TYPE = OrionType.make(TYPE);
}
