// A stand-in for the host's BACnet module: an encoder of BACnet ASN.1 tagged values
// (application tags 0-12, context tags, opening/closing tags) into a byte buffer.
package com.tridium.bacnet.asn;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.io.AsnOutput;

public class AsnOutputStream
  extends ByteArrayOutputStream
  implements AsnOutput
{
  public static AsnOutputStream make() { return new AsnOutputStream(); }

  /** Gives the buffer back; the stream is emptied. */
  public void release() { reset(); }

  private void writeTag(int tagNumber, boolean context, int length)
  {
    int first = context ? 0x08 : 0;
    int lvt = length < 5 ? length : 5;
    if (tagNumber < 15)
    {
      write((tagNumber << 4) | first | lvt);
    }
    else
    {
      write(0xF0 | first | lvt);
      write(tagNumber);
    }
    if (length >= 5)
    {
      if (length < 254)
      {
        write(length);
      }
      else if (length < 65536)
      {
        write(254);
        write(length >> 8);
        write(length);
      }
      else
      {
        write(255);
        write(length >> 24);
        write(length >> 16);
        write(length >> 8);
        write(length);
      }
    }
  }

  private void writeTagged(int tagNumber, boolean context, byte[] content)
  {
    writeTag(tagNumber, context, content.length);
    write(content, 0, content.length);
  }

  @Override
  public void writeOpeningTag(int tagNumber)
  {
    write(tagNumber < 15 ? (tagNumber << 4) | 0x0E : 0xFE);
    if (tagNumber >= 15) write(tagNumber);
  }

  @Override
  public void writeClosingTag(int tagNumber)
  {
    write(tagNumber < 15 ? (tagNumber << 4) | 0x0F : 0xFF);
    if (tagNumber >= 15) write(tagNumber);
  }

  static byte[] unsignedBytes(long value)
  {
    int n = 1;
    while (n < 8 && (value >>> (8 * n)) != 0) n++;
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) b[i] = (byte)(value >>> (8 * (n - 1 - i)));
    return b;
  }

  static byte[] signedBytes(int value)
  {
    int n = 1;
    while (n < 4 && (value < -(1 << (8 * n - 1)) || value >= (1 << (8 * n - 1)))) n++;
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) b[i] = (byte)(value >> (8 * (n - 1 - i)));
    return b;
  }

  static byte[] stringBytes(String value)
  {
    byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
    byte[] b = new byte[utf8.length + 1];
    System.arraycopy(utf8, 0, b, 1, utf8.length); // character set 0: UTF-8
    return b;
  }

  @Override public void writeUnsignedInteger(int contextTag, long value) { writeTagged(contextTag, true, unsignedBytes(value)); }
  @Override public void writeOctetString(int contextTag, byte[] value) { writeTagged(contextTag, true, value); }
  @Override public void writeCharacterString(int contextTag, String value) { writeTagged(contextTag, true, stringBytes(value)); }
  @Override public void writeEnumerated(int contextTag, int value) { writeTagged(contextTag, true, unsignedBytes(value & 0xFFFFFFFFL)); }
  @Override public void writeNull(int contextTag) { writeTag(contextTag, true, 0); }

  @Override public void writeNull() { writeTag(AsnUtil.ASN_NULL, false, 0); }
  @Override public void writeBoolean(boolean value) { write((AsnUtil.ASN_BOOLEAN << 4) | (value ? 1 : 0)); }
  @Override public void writeUnsignedInteger(long value) { writeTagged(AsnUtil.ASN_UNSIGNED, false, unsignedBytes(value)); }
  public void writeSignedInteger(int value) { writeTagged(AsnUtil.ASN_INTEGER, false, signedBytes(value)); }

  public void writeReal(float value)
  {
    int bits = Float.floatToIntBits(value);
    writeTagged(AsnUtil.ASN_REAL, false, new byte[]{(byte)(bits >> 24), (byte)(bits >> 16), (byte)(bits >> 8), (byte)bits});
  }

  public void writeDouble(double value)
  {
    long bits = Double.doubleToLongBits(value);
    byte[] b = new byte[8];
    for (int i = 0; i < 8; i++) b[i] = (byte)(bits >>> (56 - 8 * i));
    writeTagged(AsnUtil.ASN_DOUBLE, false, b);
  }

  @Override public void writeOctetString(byte[] value) { writeTagged(AsnUtil.ASN_OCTET_STRING, false, value); }
  @Override public void writeCharacterString(String value) { writeTagged(AsnUtil.ASN_CHARACTER_STRING, false, stringBytes(value)); }
  @Override public void writeEnumerated(int value) { writeTagged(AsnUtil.ASN_ENUMERATED, false, unsignedBytes(value & 0xFFFFFFFFL)); }

  public void writeBitString(boolean[] bits)
  {
    int n = (bits.length + 7) / 8;
    byte[] b = new byte[n + 1];
    b[0] = (byte)(n * 8 - bits.length); // unused bits in the last octet
    for (int i = 0; i < bits.length; i++)
      if (bits[i]) b[1 + i / 8] |= (byte)(0x80 >> (i % 8));
    writeTagged(AsnUtil.ASN_BIT_STRING, false, b);
  }

  public void writeObjectIdentifier(int objectType, int instanceNumber)
  {
    int v = (objectType << 22) | (instanceNumber & 0x3FFFFF);
    writeTagged(AsnUtil.ASN_OBJECT_IDENTIFIER, false, new byte[]{(byte)(v >> 24), (byte)(v >> 16), (byte)(v >> 8), (byte)v});
  }
}
