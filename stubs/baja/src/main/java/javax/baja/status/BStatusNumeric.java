// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A number with a status. */
public class BStatusNumeric
  extends BStatusValue
{
  public static final Property value = newProperty(0, 0.0, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public BStatusNumeric() { }

  public BStatusNumeric(double v) { setValue(v); }

  public BStatusNumeric(double v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  @Override
  public String toString() { return getValue() + " " + getStatus(); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
