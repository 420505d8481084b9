// A stand-in for the host's BACnet module: a BACnet Unsigned (0 to 2^32-1).
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetUnsigned
  extends BSimple
{
  public static final long MIN_UNSIGNED_VALUE = 0L;
  public static final long MAX_UNSIGNED8_VALUE = 0xFFL;
  public static final long MAX_UNSIGNED16_VALUE = 0xFFFFL;
  public static final long MAX_UNSIGNED_VALUE = 0xFFFFFFFFL;

  public static BBacnetUnsigned make(long value) { return new BBacnetUnsigned(value); }

  public BBacnetUnsigned(long value)
  {
    if (value < MIN_UNSIGNED_VALUE || value > MAX_UNSIGNED_VALUE)
      throw new IllegalArgumentException("Unsigned value out of range: " + value);
    this.value = value;
  }

  public long getUnsigned() { return value; }

  /** The value as an int; values above Integer.MAX_VALUE come back negative. */
  public int getInt() { return (int)value; }

  @Override
  public boolean equals(Object o) { return o instanceof BBacnetUnsigned && ((BBacnetUnsigned)o).value == value; }

  @Override
  public int hashCode() { return Long.hashCode(value); }

  @Override
  public String toString() { return String.valueOf(value); }

  private final long value;

  public static final BBacnetUnsigned DEFAULT = make(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetUnsigned.class);
}
