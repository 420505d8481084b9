// A stand-in for the host's BACnet module: a BACnet object identifier (object type and instance number).
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetObjectIdentifier
  extends BSimple
{
  /** The instance number BACnet reserves for an unconfigured object. */
  public static final int UNCONFIGURED_INSTANCE = 4194303;

  public static BBacnetObjectIdentifier make(int objectType)
  {
    return make(objectType, UNCONFIGURED_INSTANCE);
  }

  public static BBacnetObjectIdentifier make(int objectType, int instanceNumber)
  {
    return new BBacnetObjectIdentifier(objectType, instanceNumber);
  }

  private BBacnetObjectIdentifier(int objectType, int instanceNumber)
  {
    this.objectType = objectType;
    this.instanceNumber = instanceNumber;
  }

  public int getObjectType() { return objectType; }

  public int getInstanceNumber() { return instanceNumber; }

  /** True when the type and the instance number fit an identifier and the instance is configured. */
  public boolean isValid()
  {
    return objectType >= 0 && objectType < 1024 && instanceNumber >= 0 && instanceNumber < UNCONFIGURED_INSTANCE;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BBacnetObjectIdentifier && ((BBacnetObjectIdentifier)o).objectType == objectType
      && ((BBacnetObjectIdentifier)o).instanceNumber == instanceNumber;
  }

  @Override
  public int hashCode() { return objectType * 31 + instanceNumber; }

  @Override
  public String toString() { return BBacnetObjectType.tag(objectType) + ":" + instanceNumber; }

  private final int objectType;
  private final int instanceNumber;

  public static final BBacnetObjectIdentifier DEFAULT = make(BBacnetObjectType.DEVICE);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);
}
