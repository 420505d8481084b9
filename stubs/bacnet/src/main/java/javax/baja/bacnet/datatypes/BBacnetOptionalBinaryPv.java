// A stand-in for the host's BACnet module: a BACnetOptionalBinaryPV, a priority array element of a binary object: null or a binary value.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetOptionalBinaryPv
  extends BStruct
{
  /** True while the element is relinquished (holds no value). */
  public static final Property isNull = newProperty(0, true, null);
  public boolean getIsNull() { return getBoolean(isNull); }
  public void setIsNull(boolean v) { setBoolean(isNull, v, null); }

  public static final Property value = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public BValue getValue() { return get(value); }
  public void setValue(BValue v) { set(value, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetOptionalBinaryPv.class);
}
