// A stand-in for the host's BACnet module: the result of reading one property, a value or an error.
package com.tridium.bacnet.asn;

import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;

public class NReadPropertyResult
  implements PropertyValue
{
  public NReadPropertyResult(int propertyId, byte[] value) { this(propertyId, -1, value); }

  public NReadPropertyResult(int propertyId, int index, byte[] value)
  {
    this.propertyId = propertyId;
    this.index = index;
    this.value = value;
    this.error = null;
  }

  public NReadPropertyResult(int propertyId, ErrorType error) { this(propertyId, -1, error); }

  public NReadPropertyResult(int propertyId, int index, ErrorType error)
  {
    this.propertyId = propertyId;
    this.index = index;
    this.value = null;
    this.error = error;
  }

  @Override public int getPropertyId() { return propertyId; }
  @Override public int getPropertyArrayIndex() { return index; }
  @Override public byte[] getPropertyValue() { return value; }
  @Override public int getPriority() { return -1; }
  @Override public boolean isError() { return error != null; }
  @Override public ErrorType getErrorType() { return error; }

  @Override
  public String toString()
  {
    return "ReadPropertyResult[" + propertyId + (index >= 0 ? "[" + index + "]" : "") + "] "
      + (error != null ? "error " + error : value.length + " bytes");
  }

  private final int propertyId;
  private final int index;
  private final byte[] value;
  private final ErrorType error;
}
