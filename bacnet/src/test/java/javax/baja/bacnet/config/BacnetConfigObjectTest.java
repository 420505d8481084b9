package javax.baja.bacnet.config;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.sys.Nre;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetOptionalBinaryPv;
import javax.baja.bacnet.datatypes.BBacnetOptionalUnsigned;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.sys.BEnum;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config objects' properties, as they stand in a running station. */
class BacnetConfigObjectTest
{
  @AfterEach
  void stop() { Nre.stopStation(); }

  @Test
  void configObjectsCarryTheirBacnetProperties() throws Exception
  {
    BStation station = new BStation("test");
    BBacnetBinaryValue binary = new BBacnetBinaryValue();
    BBacnetMultistateOutput multistate = new BBacnetMultistateOutput();
    station.add("binaryValue", binary);
    station.add("multistateOutput", multistate);
    Nre.startStation(station);

    assertEquals(BBacnetObjectType.BINARY_VALUE, binary.getObjectId().getObjectType());
    assertEquals("binaryValue", ((BEnum)binary.get(BBacnetBinaryValue.objectType)).getTag());
    assertEquals(BBacnetObjectType.MULTI_STATE_OUTPUT, multistate.getObjectId().getObjectType());
    assertEquals("multiStateOutput", ((BEnum)multistate.get(BBacnetMultistateOutput.objectType)).getTag());

    // each property's facets name its BACnet property and ASN.1 type
    Property id = binary.lookupBacnetProperty(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER);
    assertSame(BBacnetBinaryValue.objectId, id);
    assertEquals(BBacnetObject.ASN_OBJECT_IDENTIFIER, binary.getFacets(id).geti(BBacnetObject.ASN_TYPE, -1));
    assertEquals(BBacnetObject.ASN_UNSIGNED,
      multistate.getFacets(multistate.lookupBacnetProperty(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT)).geti(BBacnetObject.ASN_TYPE, -1));
    assertEquals(BBacnetUnsigned.make(0), multistate.getRelinquishDefault());

    // started: the priority arrays hold the element type of the object
    BBacnetArray binaryArray = (BBacnetArray)binary.get(binary.lookupBacnetProperty(BBacnetPropertyIdentifier.PRIORITY_ARRAY));
    assertEquals(BBacnetOptionalBinaryPv.TYPE, binaryArray.getElementType());
    assertEquals(16, binaryArray.getSize());
    assertTrue(binaryArray.getElement(16) instanceof BBacnetOptionalBinaryPv);
    assertEquals(BBacnetOptionalUnsigned.TYPE, multistate.getPriorityArray().getElementType());
    assertTrue(multistate.getPriorityArray().getElement(1) instanceof BBacnetOptionalUnsigned);
  }
}
