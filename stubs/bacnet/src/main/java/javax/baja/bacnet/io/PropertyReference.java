// A stand-in for the host's BACnet module: a reference to a property of an object.
package javax.baja.bacnet.io;

public interface PropertyReference
{
  int getPropertyId();

  /** The array index, or -1 for none. */
  int getPropertyArrayIndex();
}
