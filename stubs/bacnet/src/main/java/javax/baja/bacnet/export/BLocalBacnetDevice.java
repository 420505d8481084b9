// A stand-in for the host's BACnet module: the station's own BACnet device, which keeps the table of
// exported objects by identifier and by name and counts the revisions of its object database.
package javax.baja.bacnet.export;

import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalBacnetDevice
  extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(BBacnetObjectType.DEVICE, 1), null);
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public static final Property faultCause = newProperty(1, "", null);
  public String getFaultCause() { return getString(faultCause); }

  public static final Property databaseRevision = newProperty(1, 0, null);
  public int getDatabaseRevision() { return getInt(databaseRevision); }

  public static final Property exportTable = newProperty(0, new BBacnetExportTable(), null);
  public BBacnetExportTable getExportTable() { return (BBacnetExportTable)get(exportTable); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalBacnetDevice.class);

  /** The context of writes that arrive from BACnet clients. */
  public static Context getBacnetContext() { return BACNET_CONTEXT; }

  public boolean isFatalFault() { return false; }

  public void incrementDatabaseRevision() { setInt(databaseRevision, getDatabaseRevision() + 1, null); }

  /**
   * Exports the object under its identifier and name.
   * @return null when exported, else why it cannot be
   */
  public synchronized String export(BIBacnetExportObject object)
  {
    BBacnetObjectIdentifier id = object.getObjectId();
    String name = object.getObjectName();
    BIBacnetExportObject byId = byObjectId.get(id);
    if (byId != null && byId != object)
      return "Duplicate Object ID " + id;
    BIBacnetExportObject byName = byObjectName.get(name);
    if (byName != null && byName != object)
      return "Duplicate Object Name " + name;
    byObjectId.put(id, object);
    byObjectName.put(name, object);
    return null;
  }

  /** Removes the object's entries under the given identifier and name. */
  public synchronized void unexport(BBacnetObjectIdentifier id, String name, BIBacnetExportObject object)
  {
    if (id != null) byObjectId.remove(id, object);
    if (name != null) byObjectName.remove(name, object);
  }

  public BIBacnetExportObject lookupBacnetObject(BBacnetObjectIdentifier id) { return byObjectId.get(id); }

  public BIBacnetExportObject lookupBacnetObject(String name) { return byObjectName.get(name); }

  private final Map<BBacnetObjectIdentifier, BIBacnetExportObject> byObjectId = new ConcurrentHashMap<>();
  private final Map<String, BIBacnetExportObject> byObjectName = new ConcurrentHashMap<>();

  private static final Context BACNET_CONTEXT = new BasicContext();
}
