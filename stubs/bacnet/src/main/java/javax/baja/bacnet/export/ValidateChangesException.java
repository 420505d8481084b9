// A stand-in for the host's BACnet module: pending Network Port changes that do not validate.
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.NErrorType;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.io.ErrorType;

public class ValidateChangesException
  extends BacnetException
{
  /**
   * @param propertyId the property whose pending change failed, or null when the failure is not
   *   tied to one property
   */
  public ValidateChangesException(BBacnetErrorClass errorClass, BBacnetErrorCode errorCode,
                                  BBacnetPropertyIdentifier propertyId, String message)
  {
    super(message);
    this.error = new NErrorType(errorClass, errorCode);
    this.propertyId = propertyId;
  }

  public ErrorType getError() { return error; }

  public BBacnetPropertyIdentifier getPropertyId() { return propertyId; }

  @Override
  public String toString()
  {
    return "ValidateChangesException[" + error + (propertyId != null ? ", " + propertyId.getTag() : "") + "]: " + getMessage();
  }

  private final ErrorType error;
  private final BBacnetPropertyIdentifier propertyId;
}
