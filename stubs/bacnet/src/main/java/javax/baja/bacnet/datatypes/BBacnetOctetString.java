// A stand-in for the host's BACnet module: a BACnet OCTET STRING.
package javax.baja.bacnet.datatypes;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetOctetString
  extends BSimple
{
  public static BBacnetOctetString make(byte[] bytes) { return new BBacnetOctetString(bytes); }

  private BBacnetOctetString(byte[] bytes) { this.bytes = bytes == null ? null : bytes.clone(); }

  /** A copy of the octets (empty for the null octet string). */
  public byte[] getBytes() { return bytes == null ? new byte[0] : bytes.clone(); }

  /** The octets as an address. */
  public byte[] getAddr() { return getBytes(); }

  public int length() { return bytes == null ? 0 : bytes.length; }

  /** True for the octet string that holds no octets at all. */
  public boolean isNull() { return bytes == null; }

  @Override
  public boolean equals(Object o) { return o instanceof BBacnetOctetString && Arrays.equals(((BBacnetOctetString)o).bytes, bytes); }

  @Override
  public int hashCode() { return Arrays.hashCode(bytes); }

  @Override
  public String toString()
  {
    if (bytes == null) return "null";
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes)
    {
      if (sb.length() > 0) sb.append(' ');
      sb.append(String.format("%02X", b & 0xFF));
    }
    return sb.toString();
  }

  private final byte[] bytes;

  public static final BBacnetOctetString DEFAULT = new BBacnetOctetString(null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetOctetString.class);
}
