// A stand-in for the host's BACnet module: the base of the config objects that model a BACnet object of a
// device; each property's facets name its BACnet property identifier and ASN.1 type.
package javax.baja.bacnet.config;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetObject
  extends BComponent
{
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
  public static final int ASN_CONSTRUCTED_DATA = -1;
  public static final int ASN_BACNET_ARRAY = -2;
  public static final int ASN_BACNET_LIST = -3;

  /** Facet keys of a BACnet property: its property identifier and its ASN.1 type. */
  public static final String PROPERTY_ID = "pId";
  public static final String ASN_TYPE = "asn";

  public static BFacets makeFacets(int propertyId, int asnType)
  {
    return BFacets.make(new String[]{PROPERTY_ID, ASN_TYPE}, new BObject[]{BInteger.make(propertyId), BInteger.make(asnType)});
  }

  public static final Property objectId = newProperty(8, BBacnetObjectIdentifier.DEFAULT,
    makeFacets(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER, ASN_OBJECT_IDENTIFIER));
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public static final Property objectType = newProperty(1, BDynamicEnum.DEFAULT,
    makeFacets(BBacnetPropertyIdentifier.OBJECT_TYPE, ASN_ENUMERATED));

  public static final Type TYPE = Sys.loadType(BBacnetObject.class);

  /** The property that models the BACnet property, or null. */
  public Property lookupBacnetProperty(int propertyId)
  {
    for (Property p : getPropertiesArray())
      if (p.getFacets().geti(PROPERTY_ID, -1) == propertyId) return p;
    return null;
  }

  /** Makes the elements of the priority array held by the property instances of the element type. */
  protected void updatePriorityArrayType(Property priorityArray, Type elementType)
  {
    if (priorityArray == null) return;
    BBacnetArray array = (BBacnetArray)get(priorityArray);
    if (array.getElementType() == elementType) return;
    array.setElementType(elementType);
    for (int i = 1, n = array.getSize(); i <= n; i++)
    {
      BValue element = array.getElement(i);
      if (!element.getType().is(elementType))
        array.setElement(i, (BValue)elementType.getInstance());
    }
  }
}
