// A stand-in for the host's BACnet module: a value could not be encoded or decoded.
package javax.baja.bacnet.io;

import javax.baja.bacnet.BacnetException;

public class AsnException
  extends BacnetException
{
  public AsnException(String message) { super(message); }
}
