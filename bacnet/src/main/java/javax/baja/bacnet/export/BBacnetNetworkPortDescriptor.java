package javax.baja.bacnet.export;

import com.tridium.bacnet.BacUtil;
import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.services.BacnetConfirmedRequest;
import com.tridium.bacnet.services.confirmed.ReadRangeAck;
import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.bacnet.stack.network.BBacnetNetworkLayer;
import com.tridium.bacnet.stack.network.BBacnetRouterEntry;
import com.tridium.bacnet.stack.network.BNetworkPort;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetRoutingTableEntry;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetNetworkPortCommand;
import javax.baja.bacnet.enums.BBacnetNetworkType;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.enums.BBacnetProtocolLevel;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.enums.BBacnetRouterStatus;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ChangeListError;
import javax.baja.bacnet.io.ErrorException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.OutOfRangeException;
import javax.baja.bacnet.io.PropertyReference;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.bacnet.io.RangeData;
import javax.baja.bacnet.io.RangeReference;
import javax.baja.bacnet.io.RejectException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaException;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

/**
 * BBacnetNetworkPortDescriptor is a {@link BIBacnetExportObject} component
 * in the {@link BLocalBacnetDevice}'s {@link BBacnetExportTable}.
 * It describes a bacnet network port object.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "status",
    type = "BStatus",
    defaultValue = "BStatus.ok",
    flags = 67
  ),
  @NiagaraProperty(
    name = "faultCause",
    type = "String",
    defaultValue = "",
    flags = 67
  ),
  //ord/id of target network port
  @NiagaraProperty(
    name = "networkPortOrd",
    type = "BOrd",
    defaultValue = "BOrd.DEFAULT",
    flags = 65,
    facets = {@Facet(name = "BFacets.TARGET_TYPE", value = "\"bacnet:NetworkPort\"")}
  ),
  @NiagaraProperty(
    name = "objectId",
    type = "BBacnetObjectIdentifier",
    defaultValue = "BBacnetObjectIdentifier.make(BBacnetObjectType.NETWORK_PORT)",
    flags = 67,
    facets = @Facet("BBacnetObjectType.getObjectIdFacets(BBacnetObjectType.NETWORK_PORT)")
  ),
  @NiagaraProperty(
    name = "objectName",
    type = "String",
    defaultValue = "",
    flags = 64
  ),
  @NiagaraProperty(
    name = "description",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "reliability",
    type = "BEnum",
    defaultValue = "noFaultDetected",
    flags = 3
  ),
  @NiagaraProperty(
    name = "command",
    type = "BEnum",
    defaultValue = "BDynamicEnum.make(BBacnetNetworkPortCommand.IDLE, BEnumRange.make(BBacnetNetworkPortCommand.TYPE))",
    flags = 3
  ),
  @NiagaraProperty(
    name = "pendingChanges",
    type = "BBacnetNetworkPortPendingChanges",
    defaultValue = "new BBacnetNetworkPortPendingChanges()"
  )
})
@NiagaraActions({
  @NiagaraAction(
    name = "executeCommand",
    parameterType = "BDynamicEnum",
    defaultValue = "BDynamicEnum.make(BBacnetNetworkPortCommand.idle)"
  ),
  @NiagaraAction(
    name = "activatePendingChanges",
    parameterType = "BBoolean",
    defaultValue = "BBoolean.FALSE"
  )
})
public abstract class BBacnetNetworkPortDescriptor
  extends BComponent
  implements BIBacnetExportObject, BacnetPropertyListProvider
{
  public static final Context atStarted = new BasicContext();

  @Override
  public void started()
    throws Exception
  {
    super.started();
    checkFatalFault();
    oldId = getObjectId();
    oldName = getObjectName();

    resolveNetworkPort();

    if (Sys.isStationStarted())
    {
      checkConfiguration();

      if (!exportFault)
      {
        BBacnetNetwork.localDevice().incrementDatabaseRevision();
      }
    }
  }

  @Override
  public void stopped()
    throws Exception
  {
    super.stopped();
    BLocalBacnetDevice local = BBacnetNetwork.localDevice();
    local.unexport(oldId, oldName, this);

    networkPort = null;
    oldId = null;
    oldName = null;

    if (local.isRunning())
    {
      local.incrementDatabaseRevision();
    }
  }

  @Override
  public void changed(Property property, Context cx)
  {
    super.changed(property, cx);
    if (!isRunning()) // ignore changes if component not started
    {
      return;
    }

    if (property.equals(objectId) && cx != skipExport)
    {
      BBacnetObjectIdentifier newId = getObjectId();
      if (networkPort != null)
      {
        int portId = networkPort.getPortId();
        if (portId != newId.getInstanceNumber())
        {
          logger.info(this + ": resetting object ID " + newId + " based on port ID " + portId);
          newId = makeObjectId(portId);
          set(objectId, newId, skipExport);
        }

        BLocalBacnetDevice local = BBacnetNetwork.localDevice();
        local.unexport(oldId, oldName, this);
        oldId = newId;

        checkConfiguration();

        if (cx != atStarted && !exportFault)
        {
          local.incrementDatabaseRevision();
        }
      }
      else
      {
        logger.info(this + ": resetting object ID " + newId + " instance number to -1 because network port cannot be resolved");
        newId = makeObjectId(-1);
        set(objectId, newId, skipExport);
      }
    }
    else if (property.equals(objectName) && cx != skipExport)
    {
      BLocalBacnetDevice local = BBacnetNetwork.localDevice();
      local.unexport(oldId, oldName, this);
      oldName = getObjectName();

      checkConfiguration();

      if (!exportFault)
      {
        local.incrementDatabaseRevision();
      }
    }
    else if (property.equals(networkPortOrd))
    {
      BLocalBacnetDevice local = BBacnetNetwork.localDevice();
      local.unexport(oldId, oldName, this);

      resolveNetworkPort();
      if (networkPort != null)
      {
        oldId = makeObjectId(networkPort.getPortId());
      }
      else
      {
        oldId = makeObjectId(-1);
      }
      set(objectId, oldId, skipExport);

      checkConfiguration();

      if (!exportFault)
      {
        local.incrementDatabaseRevision();
      }
    }
    else if (property.equals(reliability))
    {
      boolean hasFault = !getReliability().equals(BBacnetReliability.noFaultDetected);
      setStatus(BStatus.makeFault(getStatus(), hasFault));
    }
  }

  public static String makeDescriptorName(String portName)
  {
    return ("NetworkPort_" + portName);
  }

  public static BBacnetObjectIdentifier makeObjectId(int portId)
  {
    return BBacnetObjectIdentifier.make(BBacnetObjectType.NETWORK_PORT, portId);
  }

  private static final BIcon icon = BIcon.make(BIcon.std("usbPort.png"),
    BIcon.std("badges/export.png"));
  public BIcon getIcon()
  {
    return icon;
  }

  @Override
  public String toString(Context cx)
  {
    return getObjectName() + " [" + getObjectId() + ']';
  }

////////////////////////////////////////////////////////////////////////
// BIBacnetObject
////////////////////////////////////////////////////////////////////////

  @Override
  @SuppressWarnings("RedundantMethodOverride")
  public BObject getObject()
  {
    return networkPort;
  }

  @Override
  public BOrd getObjectOrd()
  {
    return getNetworkPortOrd();
  }

  @Override
  public void setObjectOrd(BOrd objectOrd, Context cx)
  {
    set(networkPortOrd, objectOrd, cx);
  }

  @Override
  public boolean isFatalFault()
  {
    return fatalFault;
  }

////////////////////////////////////////////////////////////////////////
// Configuration
////////////////////////////////////////////////////////////////////////

  /**
   * Checks whether the descriptor is in a fatal fault state. It must be located in the export
   * table of a local device that is itself under a non-faulted BacnetNetwork licensed for
   * server capability; otherwise the fatal fault flag and the fault cause are set.
   */
  private void checkFatalFault()
  {
    if (fatalFault) return;

    BBacnetExportTable exportTable = null;
    BLocalBacnetDevice localDevice = null;
    BComplex parent = getParent();
    while (parent != null)
    {
      if (parent instanceof BBacnetExportTable)
      {
        exportTable = (BBacnetExportTable)parent;
      }
      else if (parent instanceof BLocalBacnetDevice)
      {
        localDevice = (BLocalBacnetDevice)parent;
        break;
      }
      parent = parent.getParent();
    }

    if (exportTable == null || localDevice == null)
    {
      fatalFault = true;
      setFaultCause("Not under LocalBacnetDevice Export Table");
      return;
    }

    if (localDevice.isFatalFault())
    {
      fatalFault = true;
      setFaultCause("LocalDevice fault: " + localDevice.getFaultCause());
      return;
    }

    BComplex localDeviceParent = localDevice.getParent();
    if (!(localDeviceParent instanceof BBacnetNetwork))
    {
      fatalFault = true;
      setFaultCause("Not under BacnetNetwork");
      return;
    }

    BBacnetNetwork network = (BBacnetNetwork)localDeviceParent;
    if (network.isFatalFault())
    {
      fatalFault = true;
      setFaultCause("Network fault: " + network.getFaultCause());
      return;
    }

    if (!network.hasServerLicense())
    {
      fatalFault = true;
      setFaultCause("Server capability not licensed");
      return;
    }

    setFaultCause("");
  }

  /**
   * Check the configuration and export the object if it is valid; otherwise set the
   * fault cause and update the reliability.
   */
  @Override
  public void checkConfiguration()
  {
    if (fatalFault)
    {
      exportFault = true;
      updateReliability();
      logger.warning(this + ": is in fatal fault");
      return;
    }

    if (networkPort == null)
    {
      setStatusFaulted("Cannot find exported network port");
      return;
    }

    if (!getObjectId().isValid())
    {
      setStatusFaulted("Invalid Object ID");
      return;
    }

    if (getObjectName() == null || getObjectName().trim().isEmpty())
    {
      setStatusFaulted("Invalid Object Name");
      return;
    }

    String exportError = BBacnetNetwork.localDevice().export(this);
    if (exportError != null)
    {
      setStatusFaulted(exportError);
      return;
    }

    exportFault = false;
    setFaultCause("");
    updateReliability();
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": configuration is ok");
    }
  }

  private void setStatusFaulted(String faultCause)
  {
    setFaultCause(faultCause);
    exportFault = true;
    updateReliability();
    logger.warning(this + ": " + faultCause);
  }

////////////////////////////////////////////////////////////////////////
// Add List Elements / Remove List Elements
////////////////////////////////////////////////////////////////////////

  @Deprecated
  @Override
  public final ChangeListError addListElements(PropertyValue propertyValue)
    throws BacnetException
  {
    int propertyId = propertyValue.getPropertyId();
    if (!hasProperty(propertyId))
    {
      return BacnetDescriptorUtil.makeAddListElementError(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
    else if (!isListProp(propertyId))
    {
      return BacnetDescriptorUtil.makeAddListElementError(BBacnetErrorClass.services, BBacnetErrorCode.propertyIsNotA_List);
    }
    else if (propertyValue.getPropertyArrayIndex() != -1)
    {
      return BacnetDescriptorUtil.makeAddListElementError(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray);
    }
    return addListElements(propertyId, propertyValue.getPropertyValue());
  }

  /**
   * Implemented by subclasses to support list properties other than the routing table.
   */
  @SuppressWarnings("unused")
  protected ChangeListError addListElements(int propertyId, byte[] encodedValue)
  {
    return BacnetDescriptorUtil.makeAddListElementError(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
  }

  @Deprecated
  @Override
  public final ChangeListError removeListElements(PropertyValue propertyValue)
    throws BacnetException
  {
    int propertyId = propertyValue.getPropertyId();
    if (!hasProperty(propertyId))
    {
      return BacnetDescriptorUtil.makeRemoveListElementError(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
    else if (!isListProp(propertyId))
    {
      return BacnetDescriptorUtil.makeRemoveListElementError(BBacnetErrorClass.services, BBacnetErrorCode.propertyIsNotA_List);
    }
    else if (propertyValue.getPropertyArrayIndex() != -1)
    {
      return BacnetDescriptorUtil.makeRemoveListElementError(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray);
    }
    return removeListElements(propertyId, propertyValue.getPropertyValue());
  }

  /**
   * Implemented by subclasses to support list properties other than the routing table.
   */
  @SuppressWarnings("unused")
  protected ChangeListError removeListElements(int propertyId, byte[] encodedValue)
  {
    return BacnetDescriptorUtil.makeRemoveListElementError(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
  }

////////////////////////////////////////////////////////////////////////
// Property List
////////////////////////////////////////////////////////////////////////

  @Override
  public final int[] getPropertyList()
  {
    return BacnetPropertyList.makePropertyList(REQUIRED_PROPS, getOptionalProps());
  }

  /**
   * This implemented by subclasses to provide the list of optional properties
   * that the descriptor wishes to support.
   *
   * @return an array of optional properties, must not be null.
   */
  protected abstract int[] getOptionalProps();

  /**
   * Indicates if the property is a type of property that can be read with an array index.
   */
  protected abstract boolean isArrayProp(int propertyId);

  /**
   * Indicates if the property is a list property.
   */
  protected abstract boolean isListProp(int propertyId);

  /**
   * Returns whether a property is in the property list.
   */
  protected boolean hasProperty(int propertyId)
  {
    for (int id : REQUIRED_PROPS)
    {
      if (id == propertyId)
      {
        return true;
      }
    }
    for (int id : getOptionalProps())
    {
      if (id == propertyId)
      {
        return true;
      }
    }
    // propertyList is always supported
    if (propertyId == BBacnetPropertyIdentifier.PROPERTY_LIST)
    {
      return true;
    }
    return false;
  }

////////////////////////////////////////////////////////////////////////
// Read Property Methods
////////////////////////////////////////////////////////////////////////

  @Deprecated
  @Override
  public final PropertyValue readProperty(PropertyReference ref)
    throws RejectException
  {
    return readProperty(ref.getPropertyId(), ref.getPropertyArrayIndex());
  }

  private PropertyValue readProperty(int propertyId, int index)
  {
    if (index >= 0)
    {
      if (!isArrayProp(propertyId))
      {
        return new NReadPropertyResult(propertyId, index,
          new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray));
      }
    }
    else if (index < -1)
    {
      return new NReadPropertyResult(propertyId, index,
          new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidArrayIndex));
    }
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.OBJECT_IDENTIFIER:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnObjectId(getObjectId()));

      case BBacnetPropertyIdentifier.OBJECT_NAME:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnCharacterString(getObjectName()));

      case BBacnetPropertyIdentifier.OBJECT_TYPE:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnEnumerated(BBacnetObjectType.networkPort));

      case BBacnetPropertyIdentifier.PROPERTY_LIST:
        return readPropertyList(index);

      case BBacnetPropertyIdentifier.STATUS_FLAGS:
        return new NReadPropertyResult(propertyId, AsnUtil.statusToAsnStatusFlags(getStatus()));

      case BBacnetPropertyIdentifier.DESCRIPTION:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnCharacterString(getDescription()));

      case BBacnetPropertyIdentifier.RELIABILITY:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnEnumerated(getReliability()));

      case BBacnetPropertyIdentifier.OUT_OF_SERVICE:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnBoolean(!networkPort.getEnabled()));

      case BBacnetPropertyIdentifier.COMMAND:
        return BacnetDescriptorUtil.makeEnumReadResult(BBacnetPropertyIdentifier.command, getCommand());

      case BBacnetPropertyIdentifier.CHANGES_PENDING:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnBoolean(hasPendingChanges()));

      case BBacnetPropertyIdentifier.PROTOCOL_LEVEL:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnEnumerated(BBacnetProtocolLevel.bacnetApplication));

      case BBacnetPropertyIdentifier.NETWORK_TYPE:
        return new NReadPropertyResult(propertyId, AsnUtil.toAsnEnumerated(getNetworkType()));

      default:
        return readOptionalProperty(propertyId, index);
    }
  }

  /**
   * @return the BACnet network type of the port
   */
  protected abstract int getNetworkType();

  /**
   * Called to handle reads of properties that are not handled by this class.
   */
  @SuppressWarnings("unused")
  @Deprecated
  protected abstract PropertyValue readOptionalProperty(int propertyId, int index);

  @Deprecated
  @Override
  public final PropertyValue[] readPropertyMultiple(PropertyReference[] propertyReferences)
    throws RejectException
  {
    ArrayList<PropertyValue> results = new ArrayList<>(propertyReferences.length);

    for (PropertyReference propertyReference : propertyReferences)
    {
      int propertyId = propertyReference.getPropertyId();
      switch (propertyId)
      {
        case BBacnetPropertyIdentifier.ALL:
        {
          for (int prop : REQUIRED_PROPS)
          {
            results.add(readProperty(prop, -1));
          }
          for (int prop : getOptionalProps())
          {
            results.add(readProperty(prop, -1));
          }
          break;
        }
        case BBacnetPropertyIdentifier.OPTIONAL:
        {
          for (int prop : getOptionalProps())
          {
            results.add(readProperty(prop, -1));
          }
          break;
        }
        case BBacnetPropertyIdentifier.REQUIRED:
        {
          for (int prop : REQUIRED_PROPS)
          {
            results.add(readProperty(prop, -1));
          }
          break;
        }
        default:
        {
          results.add(readProperty(propertyId, propertyReference.getPropertyArrayIndex()));
          break;
        }
      }
    }

    return results.toArray(EMPTY_PROPERTY_VALUE_ARRAY);
  }

  @Deprecated
  @Override
  public final RangeData readRange(RangeReference rangeReference)
    throws RejectException
  {
    int propertyId = rangeReference.getPropertyId();
    if (!hasProperty(propertyId))
    {
      return new ReadRangeAck(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
    else if (!isListProp(propertyId))
    {
      return new ReadRangeAck(BBacnetErrorClass.services, BBacnetErrorCode.propertyIsNotA_List);
    }
    else if (rangeReference.getPropertyArrayIndex() != -1)
    {
      return new ReadRangeAck(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray);
    }
    try
    {
      switch (rangeReference.getRangeType())
      {
        case -1: // all
        {
          return readRangeAll(rangeReference, getListElements(propertyId));
        }
        case 3: // by position
        {
          return readRangeByPosition(rangeReference, getListElements(propertyId));
        }
        case 6: // by sequence number
        {
          return new ReadRangeAck(BBacnetErrorClass.property, BBacnetErrorCode.listItemNotNumbered);
        }
        case 7: // by time
        {
          return new ReadRangeAck(BBacnetErrorClass.property, BBacnetErrorCode.listItemNotTimestamped);
        }
        default:
        {
          return new ReadRangeAck(BBacnetErrorClass.services, BBacnetErrorCode.parameterOutOfRange);
        }
      }
    }
    catch (ErrorException e)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, this + ": errorException readRange property " + propertyId +  ": " + e);
      }
      return new ReadRangeAck(e.getErrorType().getErrorClass(), e.getErrorType().getErrorCode());
    }
  }

  /**
   * Implemented by subclasses to provide values for a ReadRange request.
   *
   * @return the list of elements, must not be null
   * @throws ErrorException subclasses should throw this if the property is invalid for
   * other reasons or has an invalid value
   */
  @SuppressWarnings("unused")
  @Deprecated
  protected abstract List<? extends BIBacnetDataType> getListElements(int propertyId)
    throws ErrorException;

  /**
   * @return ReadRangeAck for a ByPosition request or an Error
   */
  private RangeData readRangeByPosition(RangeReference rangeReference, List<? extends BIBacnetDataType> elements)
  {
    int elementCount = elements.size();
    int refIndex = (int)rangeReference.getReferenceIndex();
    if ((refIndex < 1) || (refIndex > elementCount))
    {
      return new ReadRangeAck(getObjectId(), rangeReference.getPropertyId(), -1,
        BBacnetBitString.emptyBitString(3),
        0L, EMPTY_BYTE_ARRAY);
    }
    int count = rangeReference.getCount();
    if (count == 0)
    {
      return new ReadRangeAck(BBacnetErrorClass.services, BBacnetErrorCode.inconsistentParameters);
    }
    //noinspection UnnecessaryLocalVariable
    return readRange(rangeReference, elements, refIndex, count);
  }

  /**
   * @return RangedData for all elements
   */
  private RangeData readRangeAll(RangeReference rangeReference, List<? extends BIBacnetDataType> elements)
  {
    return readRange(rangeReference, elements, 1, elements.size());
  }

  /**
   * @return ReadRangeAck object
   */
  private ReadRangeAck readRange(RangeReference rangeReference, List<? extends BIBacnetDataType> elements, int refIndex, int count)
  {
    // determine max data length: APDU len - PDUHeader len - min others ReadRangeAck len - firstSeq Len - app tag length - data len encoded len
    int maxDataLength = Integer.MAX_VALUE;
    if (rangeReference instanceof BacnetConfirmedRequest)
    {
      maxDataLength = ((BacnetConfirmedRequest)rangeReference).getMaxDataLength() - 23 - 3 - 5;
    }
    boolean firstItem = false;
    boolean lastItem = false;
    boolean moreItems = false;
    int itemCount = 0;
    int itemCountLimit = Math.abs(count);
    int elementCount = elements.size();

    ByteArrayOutputStream itemData = new ByteArrayOutputStream();
    AsnOutputStream asnOut = AsnOutputStream.make();
    try
    {
      if (count > 0)
      {
        int i = refIndex - 1;
        for (; i < elementCount && itemCount < itemCountLimit; itemCount++, i++)
        {
          asnOut.reset();
          elements.get(i).writeAsn(asnOut);
          if ((asnOut.size() + itemData.size()) > maxDataLength)
          {
            moreItems = true;
            break;
          }
          asnOut.writeTo(itemData);
        }
        if (itemData.size() > 0)
        {
          firstItem = (refIndex == 1);
          lastItem = (i == elementCount);
        }
      }
      else // neg count
      {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        int i = refIndex - 1;
        for (; i >= 0 && itemCount < itemCountLimit; itemCount++, i--)
        {
          asnOut.reset(); // reuse asnOut
          elements.get(i).writeAsn(asnOut);
          if ((asnOut.size() + itemData.size()) > maxDataLength)
          {
            moreItems = true;
            break;
          }
          // prepend the new item so the data stays in list order
          temp.reset();
          itemData.writeTo(temp);
          itemData.reset();
          asnOut.writeTo(itemData);
          temp.writeTo(itemData);
        }
        if (itemData.size() > 0)
        {
          firstItem = (i + 1) == 0;
          lastItem = (refIndex == elementCount);
        }
      }
    }
    catch (IOException e)
    {
      logger.log(Level.WARNING, this + ": error writing encoded read range item to item data",
        logger.isLoggable(Level.FINE) ? e : null);
      return new ReadRangeAck(BBacnetErrorClass.services, BBacnetErrorCode.other);
    }
    finally
    {
      asnOut.release();
    }
    return new ReadRangeAck(getObjectId(), rangeReference.getPropertyId(), -1,
      BBacnetBitString.make(firstItem, lastItem, moreItems), itemCount, itemData.toByteArray());
  }

////////////////////////////////////////////////////////////////////////
// Write Property Methods
////////////////////////////////////////////////////////////////////////

  @Deprecated
  @Override
  public final ErrorType writeProperty(PropertyValue val)
    throws BacnetException
  {
    return writeProperty(val.getPropertyId(), val.getPropertyArrayIndex(), val.getPropertyValue(), val.getPriority());
  }

  /**
   * Writes the common properties; other properties are passed to {@link #writeOptionalProperty},
   * which subclasses implement.
   *
   * @return NErrorType if the property cannot be written, otherwise null for success
   */
  private ErrorType writeProperty(int propertyId, int index, byte[] encodedValue, int priority)
    throws BacnetException
  {
    if (index >= 0)
    {
      if (!isArrayProp(propertyId))
      {
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray);
      }
    }
    else if (index < -1)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidArrayIndex);
    }
    try
    {
      switch (propertyId)
      {
        case BBacnetPropertyIdentifier.OBJECT_IDENTIFIER:
        case BBacnetPropertyIdentifier.NETWORK_TYPE:
        case BBacnetPropertyIdentifier.OBJECT_TYPE:
        case BBacnetPropertyIdentifier.PROPERTY_LIST:
        case BBacnetPropertyIdentifier.STATUS_FLAGS:
        case BBacnetPropertyIdentifier.CHANGES_PENDING:
        case BBacnetPropertyIdentifier.PROTOCOL_LEVEL:
        {
          if (logger.isLoggable(Level.FINE))
          {
            logger.fine(getObjectId() + ": attempted to write read-only property "
              + BBacnetPropertyIdentifier.tag(propertyId));
          }
          return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
        }

        case BBacnetPropertyIdentifier.OBJECT_NAME:
        {
          return BacUtil.setObjectName(this, objectName, encodedValue);
        }

        case BBacnetPropertyIdentifier.DESCRIPTION:
        {
          setString(description, AsnUtil.fromAsnCharacterString(encodedValue), BLocalBacnetDevice.getBacnetContext());
          return null;
        }

        case BBacnetPropertyIdentifier.OUT_OF_SERVICE:
        {
          return writeOutOfService(encodedValue);
        }

        case BBacnetPropertyIdentifier.RELIABILITY:
        {
          return writeReliability(encodedValue);
        }

        case BBacnetPropertyIdentifier.COMMAND:
        {
          return writeCommand(encodedValue);
        }

        // writes to adapter-specific optional properties
        default:
        {
          return writeOptionalProperty(propertyId, index, encodedValue, priority);
        }
      }
    }
    catch (OutOfRangeException e)
    {
      logger.log(Level.WARNING, this + ": OutOfRangeException writing property " + BBacnetPropertyIdentifier.tag(propertyId) + "- " + e,
        logger.isLoggable(Level.FINE) ? e : null);
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
    catch (AsnException e)
    {
      logger.log(Level.WARNING, this + ": AsnException writing property " + BBacnetPropertyIdentifier.tag(propertyId) + "- " + e,
        logger.isLoggable(Level.FINE) ? e : null);
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataType);
    }
    catch (PermissionException e)
    {
      logger.log(Level.WARNING, this + ": PermissionException writing property " + BBacnetPropertyIdentifier.tag(propertyId) + "- " + e,
        logger.isLoggable(Level.FINE) ? e : null);
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  /**
   * Called to handle optional properties. The implementation should check if the property applies
   * and if so handles the request writing to the underlying component or adding to pending changes.
   *
   * @return the ErrorType to return from the writeProperty method or null for success.
   */
  @SuppressWarnings("unused")
  @Deprecated
  protected abstract ErrorType writeOptionalProperty(int propertyId, int index, byte[] encodedValue, int priority)
    throws BacnetException;

////////////////////////////////////////////////////////////////////////
// Common accessors
////////////////////////////////////////////////////////////////////////

  protected PropertyValue readNetworkNumber()
  {
    int value = getNetworkNumber();
    if ((value >= 0) && (value < 65535L))
    {
      return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.networkNumber, value);
    }
    else
    {
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.networkNumber, BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
  }

  /**
   * @return the network number, pending, if present, otherwise, fetch from network port.
   */
  private int getNetworkNumber()
  {
    BBacnetUnsigned pending = getPendingChange(NETWORK_NUMBER, BBacnetUnsigned.class);
    return (pending != null) ? pending.getInt() : networkPort.getNetworkNumber();
  }

  @Deprecated
  protected ErrorType writeNetworkNumber(byte[] encodedValue)
    throws AsnException
  {
    BBacnetUnsigned unsigned = AsnUtil.fromAsnUnsigned(encodedValue);
    if (!getNetworkLayer().isValidNetworkNumber(unsigned.getInt()))
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
    else
    {
      addPendingChange(NETWORK_NUMBER, unsigned, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
  }

  protected void validateSetNetworkNumber(BValue value, Context context)
  {
    checkPendingChangeType(NETWORK_NUMBER, value, BBacnetUnsigned.TYPE);
    checkCanWrite(networkPort, BNetworkPort.networkNumber, context);
  }

  protected void validateNetworkNumber(Context context)
    throws ValidateChangesException
  {
    BBacnetUnsigned change = getPendingChange(NETWORK_NUMBER, BBacnetUnsigned.class);
    if (change != null)
    {
      int value = change.getInt();
      if (isDuplicateNetworkNumber(value))
      {
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.other,
          BBacnetPropertyIdentifier.networkNumber, "Value " + value + " is already used by another in-service network port");
      }
      if (!getNetworkLayer().isValidNetworkNumber(value))
      {
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange,
          BBacnetPropertyIdentifier.networkNumber, "Value " + value + " is not in the range 0..65534 or is zero and device is a router");
      }
      validateCanWrite(networkPort, BNetworkPort.networkNumber, BBacnetPropertyIdentifier.networkNumber, context);
    }
  }

  /**
   * @param pendingValue the network number to check
   * @return true if the specified pendingValue equals the network number of another enabled port,
   * taking that port's descriptor pending change into account if present.
   */
  private boolean isDuplicateNetworkNumber(int pendingValue)
  {
    BBacnetStack comm = (BBacnetStack)BBacnetNetwork.bacnet().getBacnetComm();
    BNetworkPort[] ports = comm.getNetwork().getChildren(BNetworkPort.class);
    for (BNetworkPort port : ports)
    {
      BBacnetNetworkPortDescriptor descriptor = port.findDescriptor();
      if (descriptor == this || !port.getEnabled())
      {
        continue;
      }
      if (descriptor != null)
      {
        if (pendingValue == descriptor.getNetworkNumber())
        {
          return true;
        }
      }
      else if (pendingValue == port.getNetworkNumber())
      {
        return true;
      }
    }
    return false;
  }

  protected void activateNetworkNumber(Context context)
  {
    BBacnetUnsigned change = getPendingChange(NETWORK_NUMBER, BBacnetUnsigned.class);
    if (change != null)
    {
      networkPort.setInt(BNetworkPort.networkNumber, change.getInt(), context);
    }
  }

  protected PropertyValue readNetworkNumberQuality()
  {
    return BacnetDescriptorUtil.makeEnumReadResult(
      BBacnetPropertyIdentifier.networkNumberQuality, networkPort.getNetworkNumberQuality());
  }

  protected PropertyValue readApduLength()
  {
    int value = networkPort.getLink().getMaxAPDULengthAccepted();
    if (value < 0)
    {
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.apduLength, BBacnetErrorClass.property, BBacnetErrorCode.notConfigured);
    }
    return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.apduLength, value);
  }

  protected PropertyValue readRoutingTable()
  {
    BBacnetListOf routerEntries = new BBacnetListOf(BBacnetRoutingTableEntry.TYPE);
    for (BBacnetRoutingTableEntry routerEntry : getRouterEntries())
    {
      routerEntries.addListElement(routerEntry, null);
    }
    return BacnetDescriptorUtil.makeListOfReadResult(BBacnetPropertyIdentifier.routingTable, routerEntries);
  }

  protected List<BBacnetRoutingTableEntry> getRouterEntries()
  {
    BBacnetNetworkLayer networkLayer = getNetworkLayer();

    if (!networkLayer.isRouterActive())
    {
      // no routing table entries unless routing is active
      return Collections.emptyList();
    }

    int portId = networkPort.getPortId();
    int networkNumber = networkPort.getNetworkNumber();
    List<BBacnetRoutingTableEntry> routingTableEntries = new ArrayList<>();
    for (BBacnetRouterEntry entry : networkLayer.getRouterTable().getChildren(BBacnetRouterEntry.class))
    {
      if (portId == entry.getPortId() && networkNumber != entry.getDnet())
      {
        BBacnetRoutingTableEntry routingTableEntry = new BBacnetRoutingTableEntry();
        routingTableEntry.setNetworkNumber(BBacnetUnsigned.make(entry.getDnet()));
        routingTableEntry.setMacAddress(entry.getRouterAddress().getMacAddress());
        switch (entry.getRouterStatus().getOrdinal())
        {
          case 0: // available
          {
            routingTableEntry.setStatus(BBacnetRouterStatus.available);
            break;
          }
          case 2: // busy
          {
            routingTableEntry.setStatus(BBacnetRouterStatus.busy);
            break;
          }
          default:
          {
            routingTableEntry.setStatus(BBacnetRouterStatus.disconnected);
            break;
          }
        }
        routingTableEntry.setPerformanceIndex(BBacnetUnsigned.make(entry.getPerformanceIndex()));
        routingTableEntries.add(routingTableEntry);
      }
    }
    return routingTableEntries;
  }

////////////////////////////////////////////////////////////////////////
// Pending changes
////////////////////////////////////////////////////////////////////////

  public boolean hasPendingChanges()
  {
    return getPendingChanges().getChildren(BValue.class).length > 0;
  }

  protected void addPendingChange(String propertyName, BValue value, Context context)
  {
    BBacnetNetworkPortPendingChanges pendingChanges = getPendingChanges();
    Property existing = pendingChanges.getProperty(propertyName);
    if (existing != null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        BValue oldValue = pendingChanges.get(existing);
        logger.fine(getObjectId() + ": replacing pending change value for " + propertyName
          + "; oldValue: " + oldValue + ", newValue: " + value);
      }
      pendingChanges.set(existing, value, context);
    }
    else
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.fine(getObjectId() + ": adding pending change value for " + propertyName
          + "; newValue: " + value);
      }
      pendingChanges.add(propertyName, value, context);
    }
  }

  protected final <T extends BValue> T getPendingChange(String name, Class<T> clazz)
  {
    BBacnetNetworkPortPendingChanges pendingChanges = getPendingChanges();
    BValue pendingChange = pendingChanges.get(name);
    if (pendingChange == null)
    {
      return null;
    }
    if (!pendingChange.getClass().equals(clazz)) // clean up bogus changes
    {
      logger.warning(getObjectId() + ": Removing PendingChange with incorrect type; name: "
        + name + ", expected class: " + clazz + ", actual class: " + pendingChange.getClass());
      pendingChanges.remove(name);
      return null;
    }
    //noinspection unchecked
    return (T)pendingChange;
  }

  public void discardPendingChanges(Context context)
  {
    getPendingChanges().removeAll(context);
  }

////////////////////////////////////////////////////////////////////////
// Out of Service / Reliability / Command
////////////////////////////////////////////////////////////////////////

  private ErrorType writeReliability(byte[] encodedValue)
    throws AsnException
  {
    BBacnetReliability reliabilityValue = BBacnetReliability.make(AsnUtil.fromAsnEnumerated(encodedValue));
    if (networkPort.getEnabled())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.fine(this + ": attempt to write reliability when port is not out-of-service");
      }
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
    else
    {
      set(reliability, reliabilityValue, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
  }

  public void updateReliability()
  {
    if (networkPort != null && !networkPort.getEnabled()) return;

    if (((networkPort != null) && networkPort.getStatus().isFault()) || fatalFault || exportFault)
    {
      setReliability(BBacnetReliability.configurationError);
    }
    else
    {
      setReliability(evaluateReliability());
    }
  }

  protected BBacnetReliability evaluateReliability()
  {
    return BBacnetReliability.noFaultDetected;
  }

  /**
   * Writing true takes the network port out of service (disables the port); writing false places the port in service (enables the port).
   *
   * @param encodedValue writing true takes the network port out of service (disables the port); writing false places the port in service (enables the port.)
   * @return NErrorType if write is not successful, otherwise null.
   */
  private ErrorType writeOutOfService(byte[] encodedValue)
    throws AsnException
  {
    boolean outOfServiceValue = AsnUtil.fromAsnBoolean(encodedValue);
    if (outOfServiceValue)
    {
      // disable asynchronously, off the BACnet thread
      BBacnetNetwork.bacnet().postAsync(new AsyncDisableNetworkPort(networkPort));
    }
    else
    {
      networkPort.setBoolean(BNetworkPort.enabled, true, BLocalBacnetDevice.getBacnetContext());
      if (!networkPort.getEnabled())
      {
        if (logger.isLoggable(Level.INFO))
        {
          logger.info(this + ": attempt to write out-of-service = false failed to enable the port");
        }
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.other);
      }
    }
    return null;
  }

  private static class AsyncDisableNetworkPort
    implements Runnable
  {
    private final BNetworkPort networkPort;

    public AsyncDisableNetworkPort(BNetworkPort networkPort)
    {
      this.networkPort = networkPort;
    }

    @Override
    public void run()
    {
      networkPort.setBoolean(BNetworkPort.enabled, false, BLocalBacnetDevice.getBacnetContext());
    }
  }

  /**
   * Decode a command written to the command property and handle it.
   *
   * @param encodedValue the command to execute
   */
  private ErrorType writeCommand(byte[] encodedValue)
    throws AsnException
  {
    int commandValue = AsnUtil.fromAsnEnumerated(encodedValue);
    return handleCommand(commandValue, BLocalBacnetDevice.getBacnetContext());
  }

  /**
   * Handler for the executeCommand action.
   *
   * @throws BajaException if the command could not be executed.
   */
  public void doExecuteCommand(BDynamicEnum command, Context cx)
    throws Exception
  {
    ErrorType error = handleCommand(command.getOrdinal(), cx);
    if (error != null)
    {
      throw new BajaException(this + ": could not execute command " + command
        + "; error: " + error);
    }
  }

  /**
   * @param commandValue the value corresponding to the command to execute
   * @return null if it's valid, otherwise an error
   */
  private ErrorType handleCommand(int commandValue, Context cx)
  {
    if (getCommand().getOrdinal() != BBacnetNetworkPortCommand.IDLE)
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.info(this + ": attempt to write command value "
          + BBacnetNetworkPortCommand.tag(commandValue)
          + " when current value is not Idle");
      }
      return new NErrorType(BBacnetErrorClass.object, BBacnetErrorCode.busy);
    }
    if (commandValue == BBacnetNetworkPortCommand.IDLE)
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.info(this + ": attempt to write command value Idle");
      }
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
    // only discard changes (1), disconnect (6) and restart port (7) are allowed while out of service
    if (!networkPort.getEnabled()
      && commandValue != 1
      && commandValue != 6
      && commandValue != 7)
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.info(this + ": attempt to write command value "
          + BBacnetNetworkPortCommand.tag(commandValue)
          + " when port is out of service");
      }

      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
    switch (commandValue)
    {
      case BBacnetNetworkPortCommand.DISCARD_CHANGES:
      {
        return handleDiscardChangesCommand(cx);
      }
      case BBacnetNetworkPortCommand.RENEW_FD_REGISTRATION:
      {
        return handleRenewFdRegistrationCommand(cx);
      }
      case BBacnetNetworkPortCommand.RESTART_SLAVE_DISCOVERY:
      {
        return handleRestartSlaveDiscovery();
      }
      case BBacnetNetworkPortCommand.RESTART_AUTO_NEGOTIATION:
      {
        return handleRestartAutoNegotiationCommand();
      }
      case BBacnetNetworkPortCommand.DISCONNECT:
      {
        return handleDisconnectCommand();
      }
      case BBacnetNetworkPortCommand.RENEW_DHCP:
      {
        return handleRenewDhcpCommand(cx);
      }
      case BBacnetNetworkPortCommand.RESTART_PORT:
      {
        return handleRestartPortCommand(cx);
      }
      default:
      {
        return handleProprietaryCommand(commandValue);
      }
    }
  }

  private ErrorType handleDiscardChangesCommand(Context cx)
  {
    set(command, BBacnetNetworkPortCommand.discardChanges, cx);
    try
    {
      if (hasPendingChanges())
      {
        discardPendingChanges(cx);
      }
    }
    catch (PermissionException e) // If the writing userId does not have permission to discard changes
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.log(Level.INFO, this + ": attempt to write command value "
          + "Discard Changes but user does not have permission to remove pending changes.", logger.isLoggable(Level.FINE) ? e : null);
      }
    }
    finally
    {
      set(command, BBacnetNetworkPortCommand.idle, cx);
    }
    return null;
  }

  protected ErrorType handleRenewFdRegistrationCommand(Context cx)
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": attempt to write command value "
        + "Renew FD Registration when network type is not IPv4 or IPv6: "
        + BBacnetNetworkType.tag(getNetworkType()));
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
  }

  protected ErrorType handleRestartSlaveDiscovery()
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": attempt to write command value "
        + "Restart Slave Discovery when network type is not MSTP: "
        + BBacnetNetworkType.tag(getNetworkType()));
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
  }

  protected ErrorType handleRenewDhcpCommand(Context cx)
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": attempt to write command value "
        + "Renew DHCP when network type is not IPv4 or IPv6: "
        + BBacnetNetworkType.tag(getNetworkType()));
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
  }

  private ErrorType handleRestartAutoNegotiationCommand()
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": Restart Auto-Negotiation command is not supported");
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.optionalFunctionalityNotSupported);
  }

  private ErrorType handleDisconnectCommand()
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": attempt to write command value "
        + "Disconnect when network type is not PTP: "
        + BBacnetNetworkType.tag(getNetworkType()));
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
  }

  private ErrorType handleRestartPortCommand(Context cx)
  {
    if (hasPendingChanges())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.fine(this + ": attempt to write command value restartPort"
          + " when there are pending changes; only the Discard Changes or Validate Changes commands are allowed");
      }
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidValueInThisState);
    }
    set(command, BBacnetNetworkPortCommand.restartPort, cx);
    try
    {
      // restart asynchronously, off the BACnet thread
      BBacnetNetwork.bacnet().postAsync(new AsyncRestartPort(cx));
    }
    catch (Exception e)
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.log(Level.INFO, this + ": failed to post restart port command: " + e,
          logger.isLoggable(Level.FINE) ? e : null);
      }
      setReliability(BBacnetReliability.restartFailure);
      set(command, BBacnetNetworkPortCommand.idle, cx);
    }
    return null;
  }

  private class AsyncRestartPort
    implements Runnable
  {
    private final Context cx;

    AsyncRestartPort(Context cx)
    {
      this.cx = cx;
    }

    @Override
    public void run()
    {
      try
      {
        if (networkPort.getEnabled())
        {
          networkPort.invoke(BNetworkPort.disable, null, cx);
        }
        networkPort.invoke(BNetworkPort.enable, null, cx);
      }
      catch (Exception e)
      {
        if (logger.isLoggable(Level.INFO))
        {
          logger.log(Level.INFO, this + ": restart port command failed: " + e,
            logger.isLoggable(Level.FINE) ? e : null);
        }
        setReliability(BBacnetReliability.restartFailure);
      }
      finally
      {
        set(command, BBacnetNetworkPortCommand.idle, cx);
      }
    }
  }

  private ErrorType handleProprietaryCommand(int commandValue)
  {
    if (logger.isLoggable(Level.FINE))
    {
      logger.fine(this + ": unknown command value " + commandValue);
    }
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
  }

////////////////////////////////////////////////////////////////////////
// activate/validate changes
////////////////////////////////////////////////////////////////////////

  public boolean activateChangesRequiresReboot()
  {
    return false;
  }

  /**
   * This method needs to be implemented by a subclass to handle validating each type of
   * pending change supported by the underlying network port. Implementation should use
   * {@link #checkPendingChangeType(String, BValue, Type) checkPendingChangeType}
   * for type checking and {@link #checkCanWrite(BComponent, Slot, Context)} for
   * security checks.
   * @param name the pending change name to validate
   * @param value the new value to validate
   * @param context the context in which the pending change is validated
   */
  protected abstract void validateSetPendingChange(String name, BValue value, Context context);

  /**
   * Subclasses must validate the value of pending changes and write permissions as a
   * group when activatePendingChanges() is invoked. This is called before any change is activated.
   *
   * @param context for permissions checking
   * @throws ValidateChangesException if the changes are not valid
   */
  public abstract void validateChanges(Context context) throws ValidateChangesException;

  /**
   * Subclasses must implement this method to activate all pending changes.
   *
   * @throws Exception if there is an error during activation.
   */
  public abstract void activateChanges(Context context)
    throws Exception;

  /**
   * Handler for the activatePendingChanges action. Validates the pending changes, then activates
   * them with the network port temporarily disabled and finally removes the pending changes.
   *
   * @param activateIfRebootRequired whether to proceed when activating the changes requires a reboot.
   * @param cx The context used to try to activate the pending changes.
   */
  public void doActivatePendingChanges(BBoolean activateIfRebootRequired, Context cx)
  {
    BNetworkPort networkPort = this.networkPort;
    if (networkPort == null)
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.noNetworkPort");
    }
    if (!hasPendingChanges())
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.noPendingChanges");
    }
    boolean rebootRequired = activateChangesRequiresReboot();
    if (rebootRequired && !activateIfRebootRequired.getBoolean())
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.requireReboot");
    }
    // store state temporarily since disabling sets to false
    boolean wasEnabled = networkPort.getEnabled();
    try
    {
      validateChanges(cx);

      networkPort.setBoolean(BNetworkPort.enabled, false, cx);

      // subclass activates the pending changes
      activateChanges(cx);

      discardPendingChanges(cx);
    }
    catch (ValidateChangesException e)
    {
      if (logger.isLoggable(Level.INFO))
      {
        logger.log(Level.INFO, this + ": While activating pending changes, validation failed; exception: " + e,
          (logger.isLoggable(Level.FINE) ? e : null));
      }
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.validationFailed", new Object[]{e}, e);
    }
    catch (Exception e)
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.failed", new Object[]{e}, e);
    }
    finally
    {
      // re-enable if the port was enabled before
      if (wasEnabled)
      {
        networkPort.setBoolean(BNetworkPort.enabled, true, cx);
      }
    }
    if (rebootRequired)
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.activatePendingChanges.manualReboot");
    }
  }

////////////////////////////////////////////////////////////////////////
// Helper methods
////////////////////////////////////////////////////////////////////////

  private void resolveNetworkPort()
  {
    BNetworkPort resolved = null;
    BOrd networkPortOrd = getNetworkPortOrd();
    try
    {
      BObject target = networkPortOrd.get(this);
      if (target instanceof BNetworkPort)
      {
        resolved = (BNetworkPort)target;
      }
      else
      {
        logger.warning(getObjectId() + ": Network Port Ord does not resolve to a BNetworkPort: " + networkPortOrd);
      }
    }
    catch (BajaRuntimeException e)
    {
      logger.log(Level.WARNING, getObjectId() + ": unable to resolve Network Port Ord: " + networkPortOrd,
        logger.isLoggable(Level.FINE) ? e : null);
    }

    networkPort = resolved;
  }

  private BBacnetNetworkLayer getNetworkLayer()
  {
    return (BBacnetNetworkLayer)networkPort.getParent();
  }

  /**
   * Checks if the current user has admin write permissions on the target.
   *
   * @throws PermissionException if current user does not have administration write permissions
   */
  protected void checkCanWrite(BComponent target, Context context)
  {
    BUser user = (context != null) ? context.getUser() :  null;
    if (user != null)
    {
      user.check(target, BPermissions.adminWrite);
    }
  }

  /**
   * Checks if the current user has write permissions on the specified slot.
   *
   * @param target target object that contains the slot
   * @param slot slot to receive the write operation
   * @param context context in which the write operation is occuring
   *
   * @throws PermissionException if current user does not have write permissions on the specified slot
   */
  protected void checkCanWrite(BComponent target, Slot slot, Context context)
  {
    BUser user = (context != null) ? context.getUser() :  null;
    if (user != null)
    {
      user.checkWrite(target, slot);
    }
  }

  /**
   * Checks if the current user has admin read permissions on the pending changes slot.
   *
   * @throws ValidateChangesException with error class PROPERTY and error code READ_ACCESS_DENIED
   * if the user does not have admin read permissions on the pending changes slot
   */
  protected void checkCanReadPendingChanges(Context context)
    throws ValidateChangesException
  {
    BUser user = getUser(context, BBacnetErrorCode.readAccessDenied);
    if (!user.getPermissionsFor(getPendingChanges()).hasAdminRead())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.fine(this + ": User missing admin read permissions on pending changes");
      }
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.readAccessDenied,
        null, "User missing read permissions on pending changes");
    }
  }

  /**
   * Checks if the current user has admin write permissions on a specified target.
   *
   * @throws ValidateChangesException with error class PROPERTY and error code WRITE_ACCESS_DENIED
   * if the user does not have write permissions on the given target
   */
  protected void validateCanWrite(BComponent target, BBacnetPropertyIdentifier propertyId, Context context)
    throws ValidateChangesException
  {
    BUser user = getUser(context, BBacnetErrorCode.writeAccessDenied);
    try
    {
      user.check(target, BPermissions.adminWrite);
    }
    catch (PermissionException e)
    {
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied,
        propertyId, "User missing write permissions");
    }
  }

  /**
   * Checks if the current user has write permissions on a specified slot.
   *
   * @throws ValidateChangesException with error class PROPERTY and error code WRITE_ACCESS_DENIED
   * if the user does not have write permissions on the given slot
   */
  protected void validateCanWrite(BComponent target, Slot slot, BBacnetPropertyIdentifier propertyId, Context context)
    throws ValidateChangesException
  {
    BUser user = getUser(context, BBacnetErrorCode.writeAccessDenied);
    try
    {
      user.checkWrite(target, slot);
    }
    catch (PermissionException e)
    {
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied,
        propertyId, "User missing write permissions");
    }
  }

  /**
   * Extract the BUser from the Context and throw an exception if the user cannot be found.
   *
   * @param context context that should contain the user
   * @return the BUser if found
   * @throws ValidateChangesException with error class PROPERTY and the given error code
   * if the user cannot be found
   */
  protected BUser getUser(Context context, BBacnetErrorCode errorCode)
    throws ValidateChangesException
  {
    BUser user = (context != null) ? context.getUser() : null;
    if (user == null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.fine(this + ": missing context or context user");
      }
      throw new ValidateChangesException(BBacnetErrorClass.property, errorCode,
        null, "Missing write or read permissions");
    }
    return user;
  }

  /**
   * @throws LocalizableRuntimeException if pending change type is not of the correct type
   */
  protected void checkPendingChangeType(String name, BValue value, Type type)
  {
    if (!value.getType().is(type))
    {
      throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.pendingChange.wrongType",
        new Object[]{name, value.getType(), type});
    }
  }

////////////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////////////

  protected static final String NETWORK_NUMBER = "NetworkNumber";
  protected static final Logger logger = Logger.getLogger("bacnet.server");
  private static final Context skipExport = new BasicContext();

  private static final int[] REQUIRED_PROPS = new int[]{
    BBacnetPropertyIdentifier.OBJECT_IDENTIFIER,
    BBacnetPropertyIdentifier.OBJECT_NAME,
    BBacnetPropertyIdentifier.OBJECT_TYPE,
    BBacnetPropertyIdentifier.STATUS_FLAGS,
    BBacnetPropertyIdentifier.RELIABILITY,
    BBacnetPropertyIdentifier.OUT_OF_SERVICE,
    BBacnetPropertyIdentifier.NETWORK_TYPE,
    BBacnetPropertyIdentifier.PROTOCOL_LEVEL,
    BBacnetPropertyIdentifier.CHANGES_PENDING,
  };

////////////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////////////

  protected BNetworkPort networkPort;

  protected boolean fatalFault;
  private BBacnetObjectIdentifier oldId = BBacnetObjectIdentifier.make(BBacnetObjectType.NETWORK_PORT);
  private String oldName = "";
  private boolean exportFault;

////////////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "status"

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  @Generated
  public static final Property status = newProperty(67, BStatus.ok, null);

  /**
   * Get the {@code status} property.
   * @see #status
   */
  @Override
  @Generated
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the {@code status} property.
   * @see #status
   */
  @Generated
  public void setStatus(BStatus v) { set(status,v,null); }

  //endregion Property "status"

  //region Property "faultCause"

  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  @Generated
  public static final Property faultCause = newProperty(67, "", null);

  /**
   * Get the {@code faultCause} property.
   * @see #faultCause
   */
  @Generated
  public String getFaultCause() { return getString(faultCause); }

  /**
   * Set the {@code faultCause} property.
   * @see #faultCause
   */
  @Generated
  public void setFaultCause(String v) { setString(faultCause,v,null); }

  //endregion Property "faultCause"

  //region Property "networkPortOrd"

  /**
   * Slot for the {@code networkPortOrd} property.
   * @see #getNetworkPortOrd
   * @see #setNetworkPortOrd
   */
  @Generated
  public static final Property networkPortOrd = newProperty(65, BOrd.DEFAULT, BFacets.make("targetType","bacnet:NetworkPort"));

  /**
   * Get the {@code networkPortOrd} property.
   * @see #networkPortOrd
   */
  @Generated
  public BOrd getNetworkPortOrd() { return (BOrd)get(networkPortOrd); }

  /**
   * Set the {@code networkPortOrd} property.
   * @see #networkPortOrd
   */
  @Generated
  public void setNetworkPortOrd(BOrd v) { set(networkPortOrd,v,null); }

  //endregion Property "networkPortOrd"

  //region Property "objectId"

  /**
   * Slot for the {@code objectId} property.
   * @see #getObjectId
   * @see #setObjectId
   */
  @Generated
  public static final Property objectId = newProperty(67, BBacnetObjectIdentifier.make(BBacnetObjectType.NETWORK_PORT), BBacnetObjectType.getObjectIdFacets(BBacnetObjectType.NETWORK_PORT));

  /**
   * Get the {@code objectId} property.
   * @see #objectId
   */
  @Override
  @Generated
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }

  /**
   * Set the {@code objectId} property.
   * @see #objectId
   */
  @Override
  @Generated
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId,v,null); }

  //endregion Property "objectId"

  //region Property "objectName"

  /**
   * Slot for the {@code objectName} property.
   * @see #getObjectName
   * @see #setObjectName
   */
  @Generated
  public static final Property objectName = newProperty(64, "", null);

  /**
   * Get the {@code objectName} property.
   * @see #objectName
   */
  @Override
  @Generated
  public String getObjectName() { return getString(objectName); }

  /**
   * Set the {@code objectName} property.
   * @see #objectName
   */
  @Override
  @Generated
  public void setObjectName(String v) { setString(objectName,v,null); }

  //endregion Property "objectName"

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  @Generated
  public static final Property description = newProperty(0, "", null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  @Generated
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  @Generated
  public void setDescription(String v) { setString(description,v,null); }

  //endregion Property "description"

  //region Property "reliability"

  /**
   * Slot for the {@code reliability} property.
   * @see #getReliability
   * @see #setReliability
   */
  @Generated
  public static final Property reliability = newProperty(3, BBacnetReliability.noFaultDetected, null);

  /**
   * Get the {@code reliability} property.
   * @see #reliability
   */
  @Generated
  public BEnum getReliability() { return (BEnum)get(reliability); }

  /**
   * Set the {@code reliability} property.
   * @see #reliability
   */
  @Generated
  public void setReliability(BEnum v) { set(reliability,v,null); }

  //endregion Property "reliability"

  //region Property "command"

  /**
   * Slot for the {@code command} property.
   * @see #getCommand
   * @see #setCommand
   */
  @Generated
  public static final Property command = newProperty(3, BDynamicEnum.make(0, BEnumRange.make(BBacnetNetworkPortCommand.TYPE)), null);

  /**
   * Get the {@code command} property.
   * @see #command
   */
  @Generated
  public BEnum getCommand() { return (BEnum)get(command); }

  /**
   * Set the {@code command} property.
   * @see #command
   */
  @Generated
  public void setCommand(BEnum v) { set(command,v,null); }

  //endregion Property "command"

  //region Property "pendingChanges"

  /**
   * Slot for the {@code pendingChanges} property.
   * @see #getPendingChanges
   * @see #setPendingChanges
   */
  @Generated
  public static final Property pendingChanges = newProperty(0, new BBacnetNetworkPortPendingChanges(), null);

  /**
   * Get the {@code pendingChanges} property.
   * @see #pendingChanges
   */
  @Generated
  public BBacnetNetworkPortPendingChanges getPendingChanges() { return (BBacnetNetworkPortPendingChanges)get(pendingChanges); }

  /**
   * Set the {@code pendingChanges} property.
   * @see #pendingChanges
   */
  @Generated
  public void setPendingChanges(BBacnetNetworkPortPendingChanges v) { set(pendingChanges,v,null); }

  //endregion Property "pendingChanges"

  //region Action "executeCommand"

  /**
   * Slot for the {@code executeCommand} action.
   * @see #executeCommand(BDynamicEnum parameter)
   */
  @Generated
  public static final Action executeCommand = newAction(0, BDynamicEnum.make(BBacnetNetworkPortCommand.idle), null);

  /**
   * Invoke the {@code executeCommand} action.
   * @see #executeCommand
   */
  @Generated
  public void executeCommand(BDynamicEnum parameter) { invoke(executeCommand,parameter,null); }

  //endregion Action "executeCommand"

  //region Action "activatePendingChanges"

  /**
   * Slot for the {@code activatePendingChanges} action.
   * @see #activatePendingChanges(BBoolean parameter)
   */
  @Generated
  public static final Action activatePendingChanges = newAction(0, BBoolean.FALSE, null);

  /**
   * Invoke the {@code activatePendingChanges} action.
   * @see #activatePendingChanges
   */
  @Generated
  public void activatePendingChanges(BBoolean parameter) { invoke(activatePendingChanges,parameter,null); }

  //endregion Action "activatePendingChanges"

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }

  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetNetworkPortDescriptor.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
