// A stand-in for the host's BACnet module: the error of an AddListElement/RemoveListElement request.
package javax.baja.bacnet.io;

public interface ChangeListError
{
  ErrorType getErrorType();

  /** The position (1-based) of the first element that failed, 0 if none. */
  long getFirstFailedElementNumber();
}
