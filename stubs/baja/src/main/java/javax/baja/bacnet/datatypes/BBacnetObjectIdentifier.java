// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet object: its type and instance number, written "type:instance". */
public final class BBacnetObjectIdentifier
  extends BSimple
{
  public static final int UNCONFIGURED_INSTANCE = 4194303;

  private BBacnetObjectIdentifier(int objectType, int instance)
  {
    this.objectType = objectType;
    this.instance = instance;
  }

  public static BBacnetObjectIdentifier make(int objectType, int instance) { return new BBacnetObjectIdentifier(objectType, instance); }

  public int getObjectType() { return objectType; }
  public int getInstanceNumber() { return instance; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BBacnetObjectIdentifier && ((BBacnetObjectIdentifier)o).objectType == objectType && ((BBacnetObjectIdentifier)o).instance == instance;
  }

  @Override
  public int hashCode() { return objectType * 31 + instance; }

  @Override
  public String toString(Context cx) { return BBacnetObjectType.tag(objectType) + ':' + instance; }

  private final int objectType;
  private final int instance;

  public static final BBacnetObjectIdentifier DEFAULT = new BBacnetObjectIdentifier(BBacnetObjectType.DEVICE, UNCONFIGURED_INSTANCE);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);
}
