// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A weekly schedule of numbers. */
public class BNumericSchedule
  extends BWeeklySchedule
{
  public static final Property defaultOutput = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public BStatusNumeric getIn() { return (BStatusNumeric)get(in); }

  public static final Property out = newProperty(1, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericSchedule.class);
}
