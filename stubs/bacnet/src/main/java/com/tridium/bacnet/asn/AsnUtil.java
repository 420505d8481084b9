// A stand-in for the host's BACnet module: conversions between values and their BACnet ASN.1 encoding.
package com.tridium.bacnet.asn;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetOctetString;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.status.BStatus;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Type;

public final class AsnUtil
{
  private AsnUtil() { }

  public static final int ASN_NULL = 0;
  public static final int ASN_BOOLEAN = 1;
  public static final int ASN_UNSIGNED = 2;
  public static final int ASN_INTEGER = 3;
  public static final int ASN_REAL = 4;
  public static final int ASN_DOUBLE = 5;
  public static final int ASN_OCTET_STRING = 6;
  public static final int ASN_CHARACTER_STRING = 7;
  public static final int ASN_BIT_STRING = 8;
  public static final int ASN_ENUMERATED = 9;
  public static final int ASN_DATE = 10;
  public static final int ASN_TIME = 11;
  public static final int ASN_OBJECT_IDENTIFIER = 12;

  private static final String[] ASN_TYPE_NAMES = {
    "Null", "Boolean", "Unsigned", "Integer", "Real", "Double", "OctetString",
    "CharacterString", "BitString", "Enumerated", "Date", "Time", "ObjectIdentifier"
  };

  public static String getAsnTypeName(int asnType)
  {
    return asnType >= 0 && asnType < ASN_TYPE_NAMES.length ? ASN_TYPE_NAMES[asnType] : "Unknown" + asnType;
  }

  private interface Writer { void write(AsnOutputStream out); }

  private static byte[] encode(Writer w)
  {
    AsnOutputStream out = AsnOutputStream.make();
    w.write(out);
    return out.toByteArray();
  }

  public static byte[] toAsnNull() { return encode(AsnOutputStream::writeNull); }
  public static byte[] toAsnBoolean(boolean v) { return encode(o -> o.writeBoolean(v)); }
  public static byte[] toAsnUnsigned(long v) { return encode(o -> o.writeUnsignedInteger(v)); }
  public static byte[] toAsnInteger(int v) { return encode(o -> o.writeSignedInteger(v)); }
  public static byte[] toAsnReal(double v) { return encode(o -> o.writeReal((float)v)); }
  public static byte[] toAsnDouble(double v) { return encode(o -> o.writeDouble(v)); }
  public static byte[] toAsnOctetString(byte[] v) { return encode(o -> o.writeOctetString(v)); }
  public static byte[] toAsnCharacterString(String v) { return encode(o -> o.writeCharacterString(v)); }
  public static byte[] toAsnEnumerated(int v) { return encode(o -> o.writeEnumerated(v)); }
  public static byte[] toAsnEnumerated(BEnum v) { return toAsnEnumerated(v.getOrdinal()); }

  public static byte[] toAsnObjectId(BBacnetObjectIdentifier id)
  {
    return encode(o -> o.writeObjectIdentifier(id.getObjectType(), id.getInstanceNumber()));
  }

  /** StatusFlags: in-alarm, fault, overridden, out-of-service. */
  public static byte[] statusToAsnStatusFlags(BStatus status)
  {
    return encode(o -> o.writeBitString(new boolean[]{
      status.isAlarm(), status.isFault(), status.isOverridden(), status.isDisabled()}));
  }

  /** Encodes a constructed value. */
  public static byte[] toAsn(BIBacnetDataType value) { return encode(value::writeAsn); }

  private static AsnInputStream in(byte[] encoded) { return new AsnInputStream(encoded); }

  public static boolean fromAsnBoolean(byte[] encoded) throws AsnException { return in(encoded).readBoolean(); }

  public static BBacnetUnsigned fromAsnUnsigned(byte[] encoded) throws AsnException
  {
    return BBacnetUnsigned.make(in(encoded).readUnsignedInteger());
  }

  public static int fromAsnUnsignedInt(byte[] encoded) throws AsnException
  {
    long v = in(encoded).readUnsignedInteger();
    if (v > Integer.MAX_VALUE) throw new javax.baja.bacnet.io.OutOfRangeException("unsigned " + v + " does not fit an int");
    return (int)v;
  }

  public static int fromAsnEnumerated(byte[] encoded) throws AsnException { return in(encoded).readEnumerated(); }

  public static String fromAsnCharacterString(byte[] encoded) throws AsnException { return in(encoded).readCharacterString(); }

  public static BBacnetOctetString fromAsnOctetString(byte[] encoded) throws AsnException
  {
    return BBacnetOctetString.make(in(encoded).readOctetString());
  }

  /**
   * Decodes a constructed value (asnType -1), an array (-2) or a list (-3) into the given
   * instance, which is returned.
   */
  public static BValue fromAsn(int asnType, byte[] encoded, BValue instance) throws AsnException
  {
    if (!(instance instanceof BIBacnetDataType))
      throw new AsnException("cannot decode ASN type " + asnType + " into " + instance.getType());
    AsnInputStream in = in(encoded);
    ((BIBacnetDataType)instance).readAsn(in);
    if (!in.atEnd()) throw new AsnException("extra data after " + instance.getType());
    return instance;
  }

  /** Writes one element of a list or array: a constructed value, or a primitive by its type. */
  public static void writeElement(AsnOutput out, BValue value)
  {
    if (value instanceof BIBacnetDataType) ((BIBacnetDataType)value).writeAsn(out);
    else if (value instanceof BBacnetOctetString) out.writeOctetString(((BBacnetOctetString)value).getBytes());
    else if (value instanceof BBacnetUnsigned) out.writeUnsignedInteger(((BBacnetUnsigned)value).getUnsigned());
    else if (value instanceof BBacnetObjectIdentifier)
      ((AsnOutputStream)out).writeObjectIdentifier(((BBacnetObjectIdentifier)value).getObjectType(), ((BBacnetObjectIdentifier)value).getInstanceNumber());
    else if (value instanceof BEnum) out.writeEnumerated(((BEnum)value).getOrdinal());
    else throw new IllegalArgumentException("no BACnet encoding for " + value.getType());
  }

  /** Reads one element of a list or array of the given element type. */
  public static BValue readElement(AsnInput in, Type elementType) throws AsnException
  {
    AsnInputStream asnIn = (AsnInputStream)in;
    if (elementType.is(BBacnetOctetString.TYPE)) return BBacnetOctetString.make(asnIn.readOctetString());
    if (elementType.is(BBacnetUnsigned.TYPE)) return BBacnetUnsigned.make(asnIn.readUnsignedInteger());
    if (elementType.is(BBacnetObjectIdentifier.TYPE))
    {
      int[] id = asnIn.readObjectIdentifier();
      return BBacnetObjectIdentifier.make(id[0], id[1]);
    }
    BValue value = (BValue)elementType.getInstance();
    if (!(value instanceof BIBacnetDataType)) throw new AsnException("no BACnet decoding for " + elementType);
    ((BIBacnetDataType)value).readAsn(in);
    return value;
  }
}
