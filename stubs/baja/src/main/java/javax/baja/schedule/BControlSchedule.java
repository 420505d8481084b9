// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.BValue;

/**
 * A schedule whose output is its input while the input is not null, else its default output. The
 * time-of-day content of a schedule is not modelled: the host sets the input from it. The output
 * keeps its disabled (out of service) bit.
 */
public abstract class BControlSchedule
  extends BAbstractSchedule
{
  public static final Property effective = newProperty(0, new BDateRangeSchedule(), null);
  public BDateRangeSchedule getEffective() { return (BDateRangeSchedule)get(effective); }

  public static final Property defaultOutput = newProperty(0, (BValue)null, null);
  public BStatusValue getDefaultOutput() { return (BStatusValue)get(defaultOutput); }

  public static final Property in = newProperty(0, (BValue)null, null);
  public static final Property out = newProperty(1, (BValue)null, null);

  /** When the schedule's configuration last changed. */
  public static final Property lastModified = newProperty(1, BAbsTime.NULL, null);
  public BAbsTime getLastModified() { return (BAbsTime)get(lastModified); }

  /** Take the other schedule's configuration. */
  public void copyFrom(BControlSchedule from, Context cx)
  {
    set(effective, from.getEffective().newCopy(), cx);
  }

  public static final Type TYPE = Sys.loadType(BControlSchedule.class);

  public boolean isEffective(BAbsTime time) { return getEffective().isEffective(time); }

  @Override
  public void started()
    throws Exception
  {
    super.started();
    updateOutput();
  }

  @Override
  public void changed(Property property, Context cx)
  {
    super.changed(property, cx);
    if (isRunning() && (property.getName().equals("in") || property.getName().equals("defaultOutput")))
      updateOutput();
  }

  private void updateOutput()
  {
    BStatusValue input = (BStatusValue)get("in");
    BStatusValue next = (BStatusValue)(input.getStatus().isNull() ? get("defaultOutput") : input).newCopy();
    BStatusValue current = (BStatusValue)get("out");
    next.setStatus(BStatus.make(next.getStatus(), BStatus.DISABLED, current.getStatus().isDisabled()));
    set("out", next);
  }
}
