// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.accessDriver;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A door controller; validateTimestamp is the time of its last validated badge. */
public class BDoorController
  extends BComponent
{
  public static final Property validateTimestamp = newProperty(1, BAbsTime.DEFAULT, null);

  public BAbsTime getValidateTimestamp() { return (BAbsTime)get(validateTimestamp); }
  public void setValidateTimestamp(BAbsTime v) { set(validateTimestamp, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDoorController.class);
}
