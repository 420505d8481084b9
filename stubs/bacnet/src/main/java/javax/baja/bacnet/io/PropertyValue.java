// A stand-in for the host's BACnet module: a property value (or a read error) as encoded bytes.
package javax.baja.bacnet.io;

public interface PropertyValue
  extends PropertyReference
{
  /** The ASN.1 encoded value, or null when the value is an error. */
  byte[] getPropertyValue();

  int getPriority();

  boolean isError();

  ErrorType getErrorType();
}
