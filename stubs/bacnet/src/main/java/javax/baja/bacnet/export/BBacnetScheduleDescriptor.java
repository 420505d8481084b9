// A stand-in for the host's BACnet module: the base of the descriptors that export a station schedule as a
// BACnet Schedule object. It answers the properties shared by all schedule types, writes the schedule's
// output to the referenced objects when the output changes, and leaves the value encoding to subclasses.
// Like every export, it is exported only under a network licensed for the server capability.
package javax.baja.bacnet.export;

import com.tridium.bacnet.BacUtil;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.services.confirmed.ReadRangeAck;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.io.ChangeListError;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyReference;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.io.RangeData;
import javax.baja.bacnet.io.RangeReference;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetScheduleDescriptor
  extends BComponent
  implements BIBacnetExportObject
{
  public static final Property status = newProperty(67, BStatus.ok, null);
  @Override
  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(67, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property scheduleOrd = newProperty(65, BOrd.DEFAULT, null);
  public BOrd getScheduleOrd() { return (BOrd)get(scheduleOrd); }
  public void setScheduleOrd(BOrd v) { set(scheduleOrd, v, null); }

  public static final Property objectId = newProperty(67, BBacnetObjectIdentifier.make(BBacnetObjectType.SCHEDULE), null);
  @Override
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  @Override
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public static final Property objectName = newProperty(64, "", null);
  @Override
  public String getObjectName() { return getString(objectName); }
  @Override
  public void setObjectName(String v) { setString(objectName, v, null); }

  public static final Property listOfObjectPropertyReferences = newProperty(0, new BBacnetListOf(BBacnetDeviceObjectPropertyReference.TYPE), null);
  public BBacnetListOf getListOfObjectPropertyReferences() { return (BBacnetListOf)get(listOfObjectPropertyReferences); }

  public static final Property priorityForWriting = newProperty(0, 16, null);
  public int getPriorityForWriting() { return getInt(priorityForWriting); }
  public void setPriorityForWriting(int v) { setInt(priorityForWriting, v, null); }

  /** Writes the schedule's present output to the referenced objects. */
  public static final Action writePresentValue = newAction(0, null);
  public void writePresentValue() { invoke(writePresentValue, null, null); }

  public static final Type TYPE = Sys.loadType(BBacnetScheduleDescriptor.class);

////////////////////////////////////////////////////////////////
// Hooks of the schedule types
////////////////////////////////////////////////////////////////

  public abstract void doWritePresentValue();

  abstract boolean isScheduleTypeLegal(BWeeklySchedule schedule);

  /** True when the referenced object's ASN type fits the schedule's, reconciling them when it can. */
  protected abstract boolean isEqual(int asnTypeOfRefObj, int asnTypeOfSchedule);

  abstract int getAsnType();

  abstract Property getScheduleOutputProperty();

  abstract BStatusValue getEffectiveValueFrom(BStatusValue statusValue);

  protected abstract ErrorType doWriteScheduleDefaultValue(AsnInputStream in, int tag) throws Exception;

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  @Override
  public void started()
    throws Exception
  {
    super.started();
    resolveSchedule();
    checkConfiguration();
  }

  @Override
  public void stopped()
    throws Exception
  {
    super.stopped();
    subscriber.unsubscribeAll();
    BLocalBacnetDevice local = localDevice();
    if (local != null) local.unexport(getObjectId(), getObjectName(), this);
  }

  @Override
  public void changed(Property property, Context cx)
  {
    super.changed(property, cx);
    if (!isRunning()) return;
    if (property.equals(scheduleOrd))
    {
      resolveSchedule();
      checkConfiguration();
    }
  }

  private void resolveSchedule()
  {
    subscriber.unsubscribeAll();
    schedule = null;
    try
    {
      BObject target = getScheduleOrd().get(this);
      if (target instanceof BWeeklySchedule && isScheduleTypeLegal((BWeeklySchedule)target))
        schedule = (BWeeklySchedule)target;
    }
    catch (RuntimeException e)
    {
      log.fine(this + ": cannot resolve schedule ord " + getScheduleOrd() + ": " + e);
    }
    if (schedule != null) subscriber.subscribe(schedule);
  }

  /** On a change of the schedule's output, writes it to the referenced objects. */
  private final Subscriber subscriber = Subscriber.make((BComponentEvent e) -> {
    if (e.getId() == BComponentEvent.PROPERTY_CHANGED && getScheduleOutputProperty().getName().equals(e.getSlotName())
      && isRunning())
      writePresentValue();
  });

  @Override
  public void checkConfiguration()
  {
    fatalFault = false;
    String cause = null;
    BBacnetNetwork network = null;
    try { network = BBacnetNetwork.bacnet(); }
    catch (RuntimeException e) { cause = "No BacnetNetwork"; }
    if (network != null && !network.hasServerLicense()) cause = "Server capability not licensed";
    if (cause != null)
    {
      fatalFault = true;
      setFaultCause(cause);
      return;
    }
    if (schedule == null) cause = "Cannot find exported schedule";
    else if (!getObjectId().isValid()) cause = "Invalid Object ID";
    else if (getObjectName().trim().isEmpty()) cause = "Invalid Object Name";
    else cause = localDevice().export(this);
    setFaultCause(cause == null ? "" : cause);
    set(status, BStatus.makeFault(getStatus(), cause != null), null);
  }

  private static BLocalBacnetDevice localDevice()
  {
    try { return BBacnetNetwork.localDevice(); }
    catch (RuntimeException e) { return null; }
  }

////////////////////////////////////////////////////////////////
// BIBacnetExportObject
////////////////////////////////////////////////////////////////

  @Override
  public BObject getObject() { return schedule; }

  /** The exported schedule, or null when the ord does not resolve to a legal one. */
  public BWeeklySchedule getSchedule() { return schedule; }

  @Override
  public BOrd getObjectOrd() { return getScheduleOrd(); }

  @Override
  public void setObjectOrd(BOrd ord, Context cx) { set(scheduleOrd, ord, cx); }

  @Override
  public boolean isFatalFault() { return fatalFault; }

  @Override
  public PropertyValue readProperty(PropertyReference ref) { return readProperty(ref.getPropertyId(), ref.getPropertyArrayIndex()); }

  @Override
  public PropertyValue[] readPropertyMultiple(PropertyReference[] refs)
  {
    List<PropertyValue> results = new ArrayList<>();
    for (PropertyReference ref : refs) results.add(readProperty(ref));
    return results.toArray(EMPTY_PROPERTY_VALUE_ARRAY);
  }

  @Override
  public RangeData readRange(RangeReference ref)
  {
    return new ReadRangeAck(BBacnetErrorClass.services, BBacnetErrorCode.propertyIsNotA_List);
  }

  @Override
  public ErrorType writeProperty(PropertyValue value)
    throws BacnetException
  {
    return writeProperty(value.getPropertyId(), value.getPropertyArrayIndex(), value.getPropertyValue(), value.getPriority());
  }

  @Override
  public ChangeListError addListElements(PropertyValue value)
  {
    return BacnetDescriptorUtil.makeAddListElementError(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
  }

  @Override
  public ChangeListError removeListElements(PropertyValue value)
  {
    return BacnetDescriptorUtil.makeRemoveListElementError(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
  }

////////////////////////////////////////////////////////////////
// Properties shared by the schedule types
////////////////////////////////////////////////////////////////

  /** True for the properties that are arrays: Weekly_Schedule, Exception_Schedule, Property_List. */
  protected boolean isArray(int propertyId)
  {
    return propertyId == 123 || propertyId == 38 || propertyId == 371;
  }

  protected PropertyValue readProperty(int propertyId, int index)
  {
    switch (propertyId)
    {
      case 75: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnObjectId(getObjectId()));
      case 77: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnCharacterString(getObjectName()));
      case 79: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnEnumerated(BBacnetObjectType.SCHEDULE));
      case 111: return new NReadPropertyResult(propertyId, index, AsnUtil.statusToAsnStatusFlags(((BStatusValue)schedule.get(getScheduleOutputProperty())).getStatus()));
      case 81: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnBoolean(isOutOfService()));
      case 103: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnEnumerated(BBacnetReliability.noFaultDetected));
      case 88: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsnUnsigned(getPriorityForWriting()));
      case 54: return new NReadPropertyResult(propertyId, index, AsnUtil.toAsn(getListOfObjectPropertyReferences()));
      default: return new NReadPropertyResult(propertyId, index, new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty));
    }
  }

  protected ErrorType writeProperty(int propertyId, int index, byte[] value, int priority)
    throws BacnetException
  {
    switch (propertyId)
    {
      case 77:
        return BacUtil.setObjectName(this, objectName, value);
      case 81:
      {
        boolean oos = AsnUtil.fromAsnBoolean(value);
        BStatusValue out = (BStatusValue)schedule.get(getScheduleOutputProperty());
        out.set(BStatusValue.status, BStatus.make(out.getStatus(), BStatus.DISABLED, oos), BLocalBacnetDevice.getBacnetContext());
        return null;
      }
      case 88:
      {
        long p = AsnUtil.fromAsnUnsigned(value).getUnsigned();
        if (p < 1 || p > 16) return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
        setInt(priorityForWriting, (int)p, BLocalBacnetDevice.getBacnetContext());
        return null;
      }
      case 174:
      {
        try
        {
          synchronized (asnIn)
          {
            asnIn.setBuffer(value);
            return doWriteScheduleDefaultValue(asnIn, asnIn.peekApplicationTag());
          }
        }
        catch (BacnetException | RuntimeException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new BacnetException(e.toString(), e);
        }
      }
      case 75: case 79: case 111: case 103: case 54:
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
      default:
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
  }

  /** Out of service while the schedule's output is disabled. */
  public boolean isOutOfService()
  {
    return schedule != null && ((BStatusValue)schedule.get(getScheduleOutputProperty())).getStatus().isDisabled();
  }

////////////////////////////////////////////////////////////////
// Writing to referenced objects
////////////////////////////////////////////////////////////////

  public BStatusValue getLastEffectiveValue() { return lastEffectiveValue; }

  public void setLastEffectiveValue(BStatusValue value) { lastEffectiveValue = value; }

  /** The client side of the network, that writes to remote devices. */
  protected BBacnetNetwork.Client client() { return BBacnetNetwork.bacnet().getClient(); }

  /** Looks for the referenced remote device; the stand-in learns no devices, so the address stays unknown. */
  protected void findOrAddRemoteDeviceAndPoint(BBacnetDeviceObjectPropertyReference ref)
  {
    log.fine(this + ": remote device " + ref.getDeviceId() + " is not known");
  }

  protected static final byte[] ASN_NULL_VALUE = AsnUtil.toAsnNull();
  protected static final Logger log = Logger.getLogger("bacnet.server");
  protected final AsnInputStream asnIn = new AsnInputStream();

  private BWeeklySchedule schedule;
  private BStatusValue lastEffectiveValue;
  private boolean fatalFault;
}
