// A stand-in for the host's BACnet module: a BACnet BIT STRING.
package javax.baja.bacnet.datatypes;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetBitString
  extends BSimple
{
  public static BBacnetBitString make(boolean... bits) { return new BBacnetBitString(bits.clone()); }

  /** A bit string of the given size with all bits clear. */
  public static BBacnetBitString emptyBitString(int size) { return new BBacnetBitString(new boolean[size]); }

  private BBacnetBitString(boolean[] bits) { this.bits = bits; }

  public boolean[] getBits() { return bits.clone(); }

  public boolean getBit(int index) { return bits[index]; }

  @Override
  public boolean equals(Object o) { return o instanceof BBacnetBitString && Arrays.equals(((BBacnetBitString)o).bits, bits); }

  @Override
  public int hashCode() { return Arrays.hashCode(bits); }

  @Override
  public String toString() { return Arrays.toString(bits); }

  private final boolean[] bits;

  public static final BBacnetBitString DEFAULT = emptyBitString(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetBitString.class);
}
