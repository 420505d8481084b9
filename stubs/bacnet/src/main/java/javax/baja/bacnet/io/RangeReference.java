// A stand-in for the host's BACnet module: the range of a ReadRange request.
package javax.baja.bacnet.io;

public interface RangeReference
  extends PropertyReference
{
  /** -1 for all items, 3 by position, 6 by sequence number, 7 by time. */
  int getRangeType();

  long getReferenceIndex();

  int getCount();
}
