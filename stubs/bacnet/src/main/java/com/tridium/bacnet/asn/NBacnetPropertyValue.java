// A stand-in for the host's BACnet module: a property value written to an object.
package com.tridium.bacnet.asn;

import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;

public class NBacnetPropertyValue
  implements PropertyValue
{
  public NBacnetPropertyValue(int propertyId, byte[] value) { this(propertyId, -1, value, -1); }

  public NBacnetPropertyValue(int propertyId, int index, byte[] value, int priority)
  {
    this.propertyId = propertyId;
    this.index = index;
    this.value = value;
    this.priority = priority;
  }

  @Override public int getPropertyId() { return propertyId; }
  @Override public int getPropertyArrayIndex() { return index; }
  @Override public byte[] getPropertyValue() { return value; }
  @Override public int getPriority() { return priority; }
  @Override public boolean isError() { return false; }
  @Override public ErrorType getErrorType() { return null; }

  private final int propertyId;
  private final int index;
  private final byte[] value;
  private final int priority;
}
