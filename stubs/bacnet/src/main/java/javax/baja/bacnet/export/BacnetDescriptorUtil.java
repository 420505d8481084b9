// A stand-in for the host's BACnet module: helpers that make the read results and errors of exported objects.
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetOctetString;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.io.ChangeListError;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;

public final class BacnetDescriptorUtil
{
  private BacnetDescriptorUtil() { }

  public static PropertyValue makeReadError(BEnum propertyId, BBacnetErrorClass errorClass, BBacnetErrorCode errorCode)
  {
    return makeReadError(propertyId, -1, errorClass, errorCode);
  }

  public static PropertyValue makeReadError(BEnum propertyId, int index, BBacnetErrorClass errorClass, BBacnetErrorCode errorCode)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), index, new NErrorType(errorClass, errorCode));
  }

  public static PropertyValue makeReadError(BEnum propertyId, ErrorType error)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), error);
  }

  public static PropertyValue makeOctetStringReadResult(BEnum propertyId, byte[] value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsnOctetString(value));
  }

  public static PropertyValue makeOctetStringReadResult(BEnum propertyId, BBacnetOctetString value)
  {
    return makeOctetStringReadResult(propertyId, value.getBytes());
  }

  public static PropertyValue makeUnsignedReadResult(BEnum propertyId, long value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsnUnsigned(value));
  }

  public static PropertyValue makeUnsignedReadResult(BEnum propertyId, BBacnetUnsigned value)
  {
    return makeUnsignedReadResult(propertyId, value.getUnsigned());
  }

  public static PropertyValue makeEnumReadResult(BEnum propertyId, BEnum value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsnEnumerated(value));
  }

  public static PropertyValue makeBooleanReadResult(BEnum propertyId, boolean value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsnBoolean(value));
  }

  public static PropertyValue makeCharStringReadResult(BEnum propertyId, String value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsnCharacterString(value));
  }

  /** A constructed value (a list, a sequence) encoded by the value itself. */
  public static PropertyValue makeConstructedReadResult(BEnum propertyId, BIBacnetDataType value)
  {
    return new NReadPropertyResult(propertyId.getOrdinal(), AsnUtil.toAsn(value));
  }

  public static PropertyValue makeListOfReadResult(BEnum propertyId, BIBacnetDataType list)
  {
    return makeConstructedReadResult(propertyId, list);
  }

  /** Reads an array: all elements for index -1, the size for index 0, else the element at the 1-based index. */
  public static PropertyValue readArray(int propertyId, int index, BBacnetArray array)
  {
    if (index == -1)
      return new NReadPropertyResult(propertyId, index, AsnUtil.toAsn(array));
    if (index == 0)
      return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnUnsigned(array.getSize()));
    BValue element = index > 0 ? array.getElement(index) : null;
    if (element == null)
      return new NReadPropertyResult(propertyId, index, new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidArrayIndex));
    com.tridium.bacnet.asn.AsnOutputStream out = com.tridium.bacnet.asn.AsnOutputStream.make();
    AsnUtil.writeElement(out, element);
    return new NReadPropertyResult(propertyId, index, out.toByteArray());
  }

  public static ChangeListError makeAddListElementError(BBacnetErrorClass errorClass, BBacnetErrorCode errorCode)
  {
    return new Error(new NErrorType(errorClass, errorCode), 0);
  }

  public static ChangeListError makeRemoveListElementError(BBacnetErrorClass errorClass, BBacnetErrorCode errorCode)
  {
    return new Error(new NErrorType(errorClass, errorCode), 0);
  }

  private static final class Error
    implements ChangeListError
  {
    Error(ErrorType errorType, long firstFailed)
    {
      this.errorType = errorType;
      this.firstFailed = firstFailed;
    }

    @Override public ErrorType getErrorType() { return errorType; }
    @Override public long getFirstFailedElementNumber() { return firstFailed; }
    @Override public String toString() { return "ChangeListError[" + errorType + "]"; }

    private final ErrorType errorType;
    private final long firstFailed;
  }
}
