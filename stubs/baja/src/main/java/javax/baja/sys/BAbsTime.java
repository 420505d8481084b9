// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.time.Instant;

/** A point in time in milliseconds since the epoch. NULL stands for "no time". */
public final class BAbsTime
  extends BSimple
  implements Comparable<BAbsTime>
{
  private BAbsTime(long ms, boolean isNull) { this.ms = ms; this.isNull = isNull; }

  public static BAbsTime make(long ms) { return ms == 0 ? DEFAULT : new BAbsTime(ms, false); }
  public static BAbsTime now() { return make(Clock.millis()); }

  public long getMillis() { return ms; }
  public boolean isNull() { return isNull; }

  /** The time from this one to the given one. */
  public BRelTime delta(BAbsTime to) { return BRelTime.make(to.ms - ms); }

  public BAbsTime add(BRelTime r) { return make(ms + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(ms - r.getMillis()); }
  public boolean isBefore(BAbsTime o) { return ms < o.ms; }
  public boolean isAfter(BAbsTime o) { return ms > o.ms; }

  @Override
  public int compareTo(BAbsTime o) { return Long.compare(ms, o.ms); }

  @Override
  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).ms == ms && ((BAbsTime)o).isNull == isNull; }

  @Override
  public int hashCode() { return Long.hashCode(ms); }

  @Override
  public String encodeToString() { return isNull ? "null" : Instant.ofEpochMilli(ms).toString(); }

  @Override
  public String toString(Context cx) { return encodeToString(); }

  private final long ms;
  private final boolean isNull;

  public static final BAbsTime DEFAULT = new BAbsTime(0, false);
  public static final BAbsTime NULL = new BAbsTime(0, true);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
