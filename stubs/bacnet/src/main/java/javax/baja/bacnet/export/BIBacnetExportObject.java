// A stand-in for the host's BACnet module: an object the local BACnet device exports to BACnet clients.
package javax.baja.bacnet.export;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.ChangeListError;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyReference;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.io.RangeData;
import javax.baja.bacnet.io.RangeReference;
import javax.baja.bacnet.io.RejectException;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface BIBacnetExportObject
{
  byte[] EMPTY_BYTE_ARRAY = new byte[0];
  PropertyValue[] EMPTY_PROPERTY_VALUE_ARRAY = new PropertyValue[0];

  /** The exported station object. */
  BObject getObject();

  BOrd getObjectOrd();

  void setObjectOrd(BOrd objectOrd, Context cx);

  BBacnetObjectIdentifier getObjectId();

  void setObjectId(BBacnetObjectIdentifier objectId);

  String getObjectName();

  void setObjectName(String objectName);

  BStatus getStatus();

  boolean isFatalFault();

  /** Validates the configuration and exports the object when it is valid. */
  void checkConfiguration();

  PropertyValue readProperty(PropertyReference ref) throws RejectException;

  PropertyValue[] readPropertyMultiple(PropertyReference[] refs) throws RejectException;

  RangeData readRange(RangeReference rangeReference) throws RejectException;

  ErrorType writeProperty(PropertyValue value) throws BacnetException;

  ChangeListError addListElements(PropertyValue value) throws BacnetException;

  ChangeListError removeListElements(PropertyValue value) throws BacnetException;
}
