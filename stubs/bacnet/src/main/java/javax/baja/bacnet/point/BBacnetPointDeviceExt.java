// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.point;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The points extension of a BACnet device: its proxy points, in folders or not. */
public class BBacnetPointDeviceExt
  extends BComponent
{
  /** The points below this extension whose BACnet proxy reads the given object. */
  public BControlPoint[] findPoints(BBacnetObjectIdentifier objectId)
  {
    List<BControlPoint> list = new ArrayList<>();
    collect(this, objectId, list);
    return list.toArray(new BControlPoint[0]);
  }

  private static void collect(BComponent c, BBacnetObjectIdentifier objectId, List<BControlPoint> list)
  {
    for (BComponent child : c.getChildComponents())
    {
      if (child instanceof BControlPoint)
      {
        Object ext = ((BControlPoint)child).getProxyExt();
        if (ext instanceof BBacnetProxyExt && ((BBacnetProxyExt)ext).getObjectId().equals(objectId)) list.add((BControlPoint)child);
      }
      else
      {
        collect(child, objectId, list);
      }
    }
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPointDeviceExt.class);
}
