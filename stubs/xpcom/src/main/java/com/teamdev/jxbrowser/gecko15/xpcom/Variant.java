package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the variant
 * component ({@code @mozilla.org/variant;1}). It keeps the value last set and its nsIDataType code;
 * the getters convert the value to the type asked for.
 */
final class Variant implements nsIWritableVariant {
  private static final int INT16 = 1;
  private static final int INT32 = 2;
  private static final int INT64 = 3;
  private static final int FLOAT = 8;
  private static final int DOUBLE = 9;
  private static final int BOOL = 10;
  private static final int ASTRING = 25;
  private static final int EMPTY = 255;

  private Object value;
  private int dataType = EMPTY;

  private void set(Object value, int dataType) {
    this.value = value;
    this.dataType = dataType;
  }

  private Number number() {
    if (value instanceof Number) {
      return (Number) value;
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? 1 : 0;
    }
    try {
      return Double.valueOf(String.valueOf(value));
    } catch (NumberFormatException e) {
      throw new XPCOMException("Cannot convert " + value + " to a number");
    }
  }

  public int getDataType() {
    return dataType;
  }

  public Object getAsInt8() {
    return number().byteValue();
  }

  public Object getAsInt16() {
    return number().shortValue();
  }

  public Object getAsInt32() {
    return number().intValue();
  }

  public Object getAsInt64() {
    return number().longValue();
  }

  public Object getAsUint8() {
    return (short) (number().intValue() & 0xFF);
  }

  public Object getAsUint16() {
    return number().intValue() & 0xFFFF;
  }

  public Object getAsUint32() {
    return number().longValue() & 0xFFFFFFFFL;
  }

  public Object getAsUint64() {
    return number().longValue();
  }

  public Object getAsFloat() {
    return number().floatValue();
  }

  public Object getAsDouble() {
    return number().doubleValue();
  }

  public Object getAsBool() {
    return value instanceof Boolean ? value : number().doubleValue() != 0;
  }

  public Object getAsChar() {
    return String.valueOf(value).charAt(0);
  }

  public Object getAsWChar() {
    return String.valueOf(value).charAt(0);
  }

  public Object getAsAUTF8String() {
    return String.valueOf(value);
  }

  public void setAsAString(String value) {
    set(value, ASTRING);
  }

  public void setAsBool(Boolean value) {
    set(value, BOOL);
  }

  public void setAsDouble(Double value) {
    set(value, DOUBLE);
  }

  public void setAsFloat(Float value) {
    set(value, FLOAT);
  }

  public void setAsInt16(Short value) {
    set(value, INT16);
  }

  public void setAsInt32(Integer value) {
    set(value, INT32);
  }

  public void setAsInt64(Long value) {
    set(value, INT64);
  }
}
