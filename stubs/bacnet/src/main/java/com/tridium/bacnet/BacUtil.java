// A stand-in for the host's BACnet module: shared helpers of the BACnet server.
package com.tridium.bacnet;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;

import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public final class BacUtil
{
  private BacUtil() { }

  /**
   * Writes a BACnet Object_Name: the name must be a non-empty character string that no other
   * exported object holds.
   *
   * @return null on success, else the error
   */
  public static ErrorType setObjectName(BComponent object, Property objectName, byte[] encodedValue)
    throws AsnException
  {
    String name = AsnUtil.fromAsnCharacterString(encodedValue);
    if (name.trim().isEmpty())
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    BLocalBacnetDevice local = javax.baja.bacnet.BBacnetNetwork.localDevice();
    Object holder = local != null ? local.lookupBacnetObject(name) : null;
    if (holder != null && holder != object)
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.duplicateName);
    object.setString(objectName, name, BLocalBacnetDevice.getBacnetContext());
    return null;
  }
}
