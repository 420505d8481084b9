// A stand-in for the host's BACnet module: the base of its BACnet exceptions.
package javax.baja.bacnet;

public class BacnetException
  extends Exception
{
  public BacnetException() { }

  public BacnetException(String message) { super(message); }

  public BacnetException(String message, Throwable cause) { super(message, cause); }
}
