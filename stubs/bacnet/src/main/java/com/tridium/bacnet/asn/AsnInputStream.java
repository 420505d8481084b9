// A stand-in for the host's BACnet module: a decoder of BACnet ASN.1 tagged values read from a byte buffer.
package com.tridium.bacnet.asn;

import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;

public class AsnInputStream
  implements AsnInput
{
  public AsnInputStream() { this(new byte[0]); }

  public AsnInputStream(byte[] buffer) { setBuffer(buffer); }

  public void setBuffer(byte[] buffer)
  {
    this.buf = buffer;
    this.pos = 0;
  }

  public boolean atEnd() { return pos >= buf.length; }

  /** A decoded tag header. */
  private static final class Tag
  {
    int number;
    boolean context;
    boolean opening;
    boolean closing;
    int length; // or the boolean value for application tag 1
    int headerLength;
  }

  private Tag peek() throws AsnException
  {
    if (pos >= buf.length) throw new AsnException("end of data");
    Tag t = new Tag();
    int p = pos;
    int first = buf[p++] & 0xFF;
    t.number = first >> 4;
    t.context = (first & 0x08) != 0;
    if (t.number == 15) t.number = byteAt(p++);
    int lvt = first & 0x07;
    if (t.context && lvt == 6) t.opening = true;
    else if (t.context && lvt == 7) t.closing = true;
    else if (lvt == 5)
    {
      int len = byteAt(p++);
      if (len == 254) { len = (byteAt(p) << 8) | byteAt(p + 1); p += 2; }
      else if (len == 255) { len = (byteAt(p) << 24) | (byteAt(p + 1) << 16) | (byteAt(p + 2) << 8) | byteAt(p + 3); p += 4; }
      t.length = len;
    }
    else t.length = lvt;
    t.headerLength = p - pos;
    return t;
  }

  private int byteAt(int p) throws AsnException
  {
    if (p >= buf.length) throw new AsnException("end of data");
    return buf[p] & 0xFF;
  }

  private byte[] content(Tag t) throws AsnException
  {
    int start = pos + t.headerLength;
    if (start + t.length > buf.length) throw new AsnException("truncated value");
    byte[] b = new byte[t.length];
    System.arraycopy(buf, start, b, 0, t.length);
    pos = start + t.length;
    return b;
  }

  private byte[] readApplication(int tagNumber) throws AsnException
  {
    Tag t = peek();
    if (t.context || t.number != tagNumber)
      throw new AsnException("expected application tag " + tagNumber + " but found " + (t.context ? "context tag " : "application tag ") + t.number);
    return content(t);
  }

  private byte[] readContext(int tagNumber) throws AsnException
  {
    Tag t = peek();
    if (!t.context || t.opening || t.closing || t.number != tagNumber)
      throw new AsnException("expected context tag " + tagNumber);
    return content(t);
  }

  /** The application tag number of the next value, or -1 if the next item is a context tag. */
  public int peekApplicationTag() throws AsnException
  {
    Tag t = peek();
    return t.context ? -1 : t.number;
  }

  @Override
  public int peekTag() throws AsnException
  {
    if (atEnd()) return -1;
    Tag t = peek();
    return t.context ? t.number : -1;
  }

  /** The tag number of the next item, application or context. */
  public int peekTagNumber() throws AsnException
  {
    return peek().number;
  }

  @Override
  public boolean isOpeningTag(int tagNumber) throws AsnException
  {
    if (atEnd()) return false;
    Tag t = peek();
    return t.opening && t.number == tagNumber;
  }

  public boolean isClosingTag(int tagNumber) throws AsnException
  {
    if (atEnd()) return false;
    Tag t = peek();
    return t.closing && t.number == tagNumber;
  }

  @Override
  public void skipOpeningTag(int tagNumber) throws AsnException
  {
    Tag t = peek();
    if (!t.opening || t.number != tagNumber) throw new AsnException("expected opening tag " + tagNumber);
    pos += t.headerLength;
  }

  @Override
  public void skipClosingTag(int tagNumber) throws AsnException
  {
    Tag t = peek();
    if (!t.closing || t.number != tagNumber) throw new AsnException("expected closing tag " + tagNumber);
    pos += t.headerLength;
  }

  static long unsigned(byte[] b) throws AsnException
  {
    if (b.length == 0 || b.length > 8) throw new AsnException("bad unsigned length " + b.length);
    long v = 0;
    for (byte x : b) v = (v << 8) | (x & 0xFF);
    return v;
  }

  static int signed(byte[] b) throws AsnException
  {
    if (b.length == 0 || b.length > 4) throw new AsnException("bad signed length " + b.length);
    int v = b[0];
    for (int i = 1; i < b.length; i++) v = (v << 8) | (b[i] & 0xFF);
    return v;
  }

  static String string(byte[] b) throws AsnException
  {
    if (b.length == 0) throw new AsnException("missing character set");
    if (b[0] != 0) throw new AsnException("unsupported character set " + b[0]);
    return new String(b, 1, b.length - 1, StandardCharsets.UTF_8);
  }

  @Override
  public int readUnsignedInt(int contextTag) throws AsnException { return (int)unsigned(readContext(contextTag)); }

  @Override
  public byte[] readOctetString(int contextTag) throws AsnException { return readContext(contextTag); }

  @Override
  public String readCharacterString(int contextTag) throws AsnException { return string(readContext(contextTag)); }

  public void readNull() throws AsnException { readApplication(AsnUtil.ASN_NULL); }

  public boolean readBoolean() throws AsnException
  {
    Tag t = peek();
    if (t.context || t.number != AsnUtil.ASN_BOOLEAN) throw new AsnException("expected a boolean");
    pos += t.headerLength;
    return t.length != 0;
  }

  public long readUnsignedInteger() throws AsnException { return unsigned(readApplication(AsnUtil.ASN_UNSIGNED)); }

  public int readSignedInteger() throws AsnException { return signed(readApplication(AsnUtil.ASN_INTEGER)); }

  public float readReal() throws AsnException
  {
    byte[] b = readApplication(AsnUtil.ASN_REAL);
    if (b.length != 4) throw new AsnException("bad real length " + b.length);
    return Float.intBitsToFloat((int)unsigned(b));
  }

  public double readDouble() throws AsnException
  {
    byte[] b = readApplication(AsnUtil.ASN_DOUBLE);
    if (b.length != 8) throw new AsnException("bad double length " + b.length);
    return Double.longBitsToDouble(unsigned(b));
  }

  public byte[] readOctetString() throws AsnException { return readApplication(AsnUtil.ASN_OCTET_STRING); }

  public String readCharacterString() throws AsnException { return string(readApplication(AsnUtil.ASN_CHARACTER_STRING)); }

  public int readEnumerated() throws AsnException { return (int)unsigned(readApplication(AsnUtil.ASN_ENUMERATED)); }

  public boolean[] readBitString() throws AsnException
  {
    byte[] b = readApplication(AsnUtil.ASN_BIT_STRING);
    if (b.length == 0) throw new AsnException("empty bit string");
    boolean[] bits = new boolean[(b.length - 1) * 8 - b[0]];
    for (int i = 0; i < bits.length; i++) bits[i] = (b[1 + i / 8] & (0x80 >> (i % 8))) != 0;
    return bits;
  }

  /** Object identifier as {type, instance}. */
  public int[] readObjectIdentifier() throws AsnException
  {
    byte[] b = readApplication(AsnUtil.ASN_OBJECT_IDENTIFIER);
    if (b.length != 4) throw new AsnException("bad object identifier length " + b.length);
    int v = (int)unsigned(b);
    return new int[]{v >>> 22, v & 0x3FFFFF};
  }

  private byte[] buf;
  private int pos;
}
