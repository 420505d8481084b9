// A stand-in for the host's BACnet module: a BACnetDeviceObjectPropertyReference (object, property,
// optional array index and optional device).
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetDeviceObjectPropertyReference
  extends BStruct
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public static final Property propertyId = newProperty(0, 85, null);
  public int getPropertyId() { return getInt(propertyId); }
  public void setPropertyId(int v) { setInt(propertyId, v, null); }

  public static final Property propertyArrayIndex = newProperty(0, -1, null);
  public int getPropertyArrayIndex() { return getInt(propertyArrayIndex); }
  public void setPropertyArrayIndex(int v) { setInt(propertyArrayIndex, v, null); }

  public static final Property deviceId = newProperty(0, BBacnetObjectIdentifier.make(BBacnetObjectType.DEVICE), null);
  public BBacnetObjectIdentifier getDeviceId() { return (BBacnetObjectIdentifier)get(deviceId); }
  public void setDeviceId(BBacnetObjectIdentifier v) { set(deviceId, v, null); }

  public BBacnetDeviceObjectPropertyReference() { }

  public BBacnetDeviceObjectPropertyReference(BBacnetObjectIdentifier objectId, int propertyId, int propertyArrayIndex, BBacnetObjectIdentifier deviceId)
  {
    setObjectId(objectId);
    setPropertyId(propertyId);
    setPropertyArrayIndex(propertyArrayIndex);
    setDeviceId(deviceId);
  }

  /** True when the reference names a device (its device identifier is a configured device). */
  public boolean isDeviceIdUsed()
  {
    BBacnetObjectIdentifier id = getDeviceId();
    return id.getObjectType() == BBacnetObjectType.DEVICE && id.isValid();
  }

  @Override
  public String toString()
  {
    return (isDeviceIdUsed() ? getDeviceId() + "/" : "") + getObjectId() + "." + getPropertyId()
      + (getPropertyArrayIndex() >= 0 ? "[" + getPropertyArrayIndex() + "]" : "");
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDeviceObjectPropertyReference.class);
}
