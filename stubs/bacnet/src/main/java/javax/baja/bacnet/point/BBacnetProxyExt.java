// A stand-in for the host's BACnet module: the proxy extension of a point that reads a remote BACnet object.
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetProxyExt
  extends BAbstractProxyExt
{
  /** The remote object the proxy reads. */
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  /** The last value read from the remote object, with its status. */
  public static final Property readValue = newProperty(1, new BStatusNumeric(), null);
  public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }
  public void setReadValue(BStatusValue v) { set(readValue, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetProxyExt.class);
}
