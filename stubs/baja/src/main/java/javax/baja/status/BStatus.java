// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.status;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Status bits of a point, device or network. */
public final class BStatus
  extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private BStatus(int bits) { this.bits = bits; }

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }

  /** The status with the fault bit set or cleared. */
  public static BStatus makeFault(BStatus status, boolean fault) { return make(status, FAULT, fault); }

  /** The status with the given bits set (on) or cleared. */
  public static BStatus make(BStatus status, int bits, boolean on) { return make(on ? status.bits | bits : status.bits & ~bits); }

  public int getBits() { return bits; }
  public boolean isOk() { return bits == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  /** Disabled, in fault or down. */
  public boolean isUnoperational() { return (bits & (DISABLED | FAULT | DOWN)) != 0; }

  @Override
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }

  @Override
  public int hashCode() { return bits; }

  @Override
  public String toString(Context cx)
  {
    if (bits == 0) return "{ok}";
    StringBuilder s = new StringBuilder("{");
    String[] names = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
    for (int i = 0; i < names.length; i++)
      if ((bits & (1 << i)) != 0) s.append(s.length() > 1 ? "," : "").append(names[i]);
    return s.append('}').toString();
  }

  private final int bits;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus DEFAULT = ok;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
