// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.photoID.orion;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** Database record of a person's portrait: the person and the ord of the image. */
public class BPersonPortrait
  extends BStruct
{
  public static final Property id = newProperty(0, BUuid.DEFAULT, null);
  public static final Property person = newProperty(0, BRef.DEFAULT, null);
  public static final Property inMemoryImageOrd = newProperty(0, BOrd.NULL, null);

  public void setId(BUuid v) { set(id, v, null); }
  public BRef getPerson() { return (BRef)get(person); }
  public void setPerson(BRef v) { set(person, v, null); }
  public BOrd getInMemoryImageOrd() { return (BOrd)get(inMemoryImageOrd); }
  public void setInMemoryImageOrd(BOrd v) { set(inMemoryImageOrd, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPersonPortrait.class);
  public static final OrionType ORION_TYPE = OrionType.make(TYPE);
}
