// A stand-in for the host's BACnet module: the base of the config objects of BACnet binary objects, with a priority array.
package javax.baja.bacnet.config;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetPriorityValue;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetBinary
  extends BBacnetObject
{
  public static final Property priorityArray = newProperty(0, new BBacnetArray(BBacnetPriorityValue.TYPE, 16),
    makeFacets(BBacnetPropertyIdentifier.PRIORITY_ARRAY, ASN_BACNET_ARRAY));
  public BBacnetArray getPriorityArray() { return (BBacnetArray)get(priorityArray); }

  public static final Type TYPE = Sys.loadType(BBacnetBinary.class);
}
