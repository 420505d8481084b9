// A stand-in for the host's BACnet module: a BACnet error (class and code).
package javax.baja.bacnet.io;

public interface ErrorType
{
  int getErrorClass();

  int getErrorCode();
}
