// A stand-in for the host's BACnet module: a request the server rejects.
package javax.baja.bacnet.io;

import javax.baja.bacnet.BacnetException;

public class RejectException
  extends BacnetException
{
  public RejectException(String message) { super(message); }
}
