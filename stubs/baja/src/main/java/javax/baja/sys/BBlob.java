// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.Arrays;

/** An immutable byte array. */
public final class BBlob
  extends BSimple
{
  private BBlob(byte[] b) { this.b = b; }

  public static BBlob make(byte[] b) { return new BBlob(b.clone()); }

  public byte[] copyBytes() { return b.clone(); }
  public int size() { return b.length; }

  /** The bytes as lower-case hex. */
  @Override
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder(b.length * 2);
    for (byte x : b) s.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
    return s.toString();
  }

  @Override
  public boolean equals(Object o) { return o instanceof BBlob && Arrays.equals(((BBlob)o).b, b); }

  @Override
  public int hashCode() { return Arrays.hashCode(b); }

  @Override
  public String toString(Context cx) { return encodeToString(); }

  private final byte[] b;

  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);
}
