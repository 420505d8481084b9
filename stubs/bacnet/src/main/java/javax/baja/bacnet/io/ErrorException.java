// A stand-in for the host's BACnet module: an error carrying a BACnet error class and code.
package javax.baja.bacnet.io;

import javax.baja.bacnet.BacnetException;

public class ErrorException
  extends BacnetException
{
  public ErrorException(ErrorType errorType)
  {
    super(String.valueOf(errorType));
    this.errorType = errorType;
  }

  public ErrorType getErrorType() { return errorType; }

  private final ErrorType errorType;
}
