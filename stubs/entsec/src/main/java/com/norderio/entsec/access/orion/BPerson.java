// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.access.orion;

import com.tridium.orion.OrionType;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** Database record of a person; shown as "first last". */
public class BPerson
  extends BStruct
{
  public static final Property id = newProperty(0, BUuid.DEFAULT, null);
  public static final Property firstName = newProperty(0, "", null);
  public static final Property lastName = newProperty(0, "", null);

  public BUuid getId() { return (BUuid)get(id); }
  public void setId(BUuid v) { set(id, v, null); }
  public void setFirstName(String v) { setString(firstName, v, null); }
  public void setLastName(String v) { setString(lastName, v, null); }

  @Override
  public String toString(Context cx) { return getString(firstName) + " " + getString(lastName); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPerson.class);
  public static final OrionType ORION_TYPE = OrionType.make(TYPE);
}
