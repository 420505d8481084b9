// A stand-in for the host's BACnet module: a decoded value is outside its range.
package javax.baja.bacnet.io;

public class OutOfRangeException
  extends AsnException
{
  public OutOfRangeException(String message) { super(message); }
}
