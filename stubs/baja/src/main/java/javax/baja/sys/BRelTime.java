// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A duration in milliseconds. */
public final class BRelTime
  extends BSimple
  implements Comparable<BRelTime>
{
  private BRelTime(long ms) { this.ms = ms; }

  public static BRelTime make(long ms) { return ms == 0 ? DEFAULT : new BRelTime(ms); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60_000L); }
  public static BRelTime makeHours(int h) { return make(h * 3_600_000L); }

  public long getMillis() { return ms; }
  public int getSeconds() { return (int)(ms / 1000); }
  public int getMinutes() { return (int)(ms / 60_000); }

  @Override
  public int compareTo(BRelTime o) { return Long.compare(ms, o.ms); }

  @Override
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).ms == ms; }

  @Override
  public int hashCode() { return Long.hashCode(ms); }

  @Override
  public String encodeToString() { return String.valueOf(ms); }

  @Override
  public String toString(Context cx) { return ms + "ms"; }

  private final long ms;

  public static final BRelTime DEFAULT = new BRelTime(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
