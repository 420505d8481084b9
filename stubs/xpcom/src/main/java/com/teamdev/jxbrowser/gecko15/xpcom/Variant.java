package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the variant
 * component ({@code @mozilla.org/variant;1}), as the 1.5 interfaces show the XPCOM engine
 * stand-in's variant, which keeps the value and its nsIDataType code. Whole numbers are kept as
 * 32-bit, other numbers as double; the getters narrow the value to the type asked for.
 */
final class Variant implements nsIWritableVariant {
  private final org.mozilla.interfaces.nsIWritableVariant variant =
      (org.mozilla.interfaces.nsIWritableVariant) org.mozilla.xpcom.Mozilla.getInstance()
          .getComponentManager().createInstanceByContractID("@mozilla.org/variant;1", null,
              org.mozilla.interfaces.nsIWritableVariant.NS_IWRITABLEVARIANT_IID);

  public int getDataType() {
    return variant.getDataType();
  }

  public byte getAsInt8() {
    return (byte) variant.getAsInt32();
  }

  public short getAsInt16() {
    return (short) variant.getAsInt32();
  }

  public int getAsInt32() {
    return variant.getAsInt32();
  }

  public long getAsInt64() {
    return (long) variant.getAsDouble();
  }

  public short getAsUint8() {
    return (short) (variant.getAsInt32() & 0xFF);
  }

  public int getAsUint16() {
    return variant.getAsInt32() & 0xFFFF;
  }

  public long getAsUint32() {
    return variant.getAsInt32() & 0xFFFFFFFFL;
  }

  public long getAsUint64() {
    return (long) variant.getAsDouble();
  }

  public float getAsFloat() {
    return (float) variant.getAsDouble();
  }

  public double getAsDouble() {
    return variant.getAsDouble();
  }

  public boolean getAsBool() {
    return variant.getAsBool();
  }

  public char getAsChar() {
    return variant.getAsAString().charAt(0);
  }

  public char getAsWChar() {
    return variant.getAsAString().charAt(0);
  }

  public String getAsAUTF8String() {
    return variant.getAsAString();
  }

  public void setAsAString(String value) {
    variant.setAsAString(value);
  }

  public void setAsBool(Boolean value) {
    variant.setAsBool(value);
  }

  public void setAsDouble(Double value) {
    variant.setAsDouble(value);
  }

  public void setAsFloat(Float value) {
    variant.setAsDouble(value);
  }

  public void setAsInt16(Short value) {
    variant.setAsInt32(value);
  }

  public void setAsInt32(Integer value) {
    variant.setAsInt32(value);
  }

  public void setAsInt64(Long value) {
    variant.setAsDouble(value);
  }
}
