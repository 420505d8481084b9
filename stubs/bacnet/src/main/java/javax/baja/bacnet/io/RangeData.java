// A stand-in for the host's BACnet module: the result of a ReadRange request.
package javax.baja.bacnet.io;

public interface RangeData
{
  boolean isError();

  ErrorType getErrorType();

  long getItemCount();

  byte[] getItemData();
}
