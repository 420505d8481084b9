package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.link.sc.BHubFunction;
import com.tridium.bacnet.stack.link.sc.BScLinkLayer;

import java.util.List;
import java.util.logging.Level;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.io.ErrorException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Network port descriptor for a BACnet Secure Connect link layer.
 */
@NiagaraType
public class BBacnetScPortDescriptor
  extends BBacnetNetworkPortDescriptor
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
    @Generated
    public Type getType() { return TYPE; }
    @Generated
    public static final Type TYPE = Sys.loadType(BBacnetScPortDescriptor.class);

////////////////////////////////////////////////////////////////
// BBacnetNetworkPortDescriptor
////////////////////////////////////////////////////////////////

  @Override protected int getNetworkType() { return 11; }

  @Override
  protected int[] getOptionalProps() { return getHubFunction() == null ? OPTIONAL_PROPS_WITHOUT_HUB_FUNCTION : OPTIONAL_PROPS_WITH_HUB_FUNCTION; }

  @Override
  protected boolean isArrayProp(int propId)
  {
    switch (propId)
    {
      case BBacnetPropertyIdentifier.PROPERTY_LIST: return true;
      default: return false;
    }
  }

  @Override
  protected boolean isListProp(int propertyId)
  {
    switch(propertyId)
    {
      case BBacnetPropertyIdentifier.ROUTING_TABLE: return true;
      default: return false;
    }
  }

  @Override
  @Deprecated
  protected PropertyValue readOptionalProperty(int propertyId, int arrayIndex)
  {
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.APDU_LENGTH: return readApduLength();
      case BBacnetPropertyIdentifier.MAC_ADDRESS: return readMacAddress();
      case BBacnetPropertyIdentifier.NETWORK_NUMBER: return readNetworkNumber();
      case BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY: return readNetworkNumberQuality();
      case BBacnetPropertyIdentifier.ROUTING_TABLE: return readRoutingTable();
      default: return new NReadPropertyResult(propertyId, new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty));
    }
  }

  @Override
  @Deprecated
  protected List<? extends BIBacnetDataType> getListElements(int propertyId) throws ErrorException
  {
    switch(propertyId)
    {
      case BBacnetPropertyIdentifier.ROUTING_TABLE: return getRouterEntries();
      default: throw new IllegalArgumentException("Invalid propertyId value " + propertyId);
    }
  }

  @Override
  @Deprecated
  protected ErrorType writeOptionalProperty(int propertyId, int arrayIndex, byte[] data, int priority) throws BacnetException
  {
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.APDU_LENGTH:
      case BBacnetPropertyIdentifier.MAC_ADDRESS:
      case BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY:
      case BBacnetPropertyIdentifier.ROUTING_TABLE:
    	  if (logger.isLoggable(Level.FINE)) logger.fine(this + ": attempted to write read-only property " + BBacnetPropertyIdentifier.tag(propertyId));
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
      case BBacnetPropertyIdentifier.NETWORK_NUMBER: return writeNetworkNumber(data);
      default:
    	  if (logger.isLoggable(Level.FINE)) logger.fine(this + ": attempted to write unknown property " + BBacnetPropertyIdentifier.tag(propertyId));
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
  }

  @Override
  protected void validateSetPendingChange(String changeName, BValue pendingValue, Context cx)
  {
    switch (changeName)
    {
      case "NetworkNumber": validateSetNetworkNumber(pendingValue, cx); break;
      default: throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.pendingChange.unknown", new Object[] { changeName });
    }
  }

  @Override
  public void validateChanges(Context cx) throws ValidateChangesException
  {
    if (!hasPendingChanges()) return;
    checkCanReadPendingChanges(cx);
    validateNetworkNumber(cx);
  }

  @Override
  public void activateChanges(Context cx) throws Exception
  {
    if (!hasPendingChanges()) return;
    activateNetworkNumber(cx);
  }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////
  
  private PropertyValue readMacAddress()
  {
    byte[] mac = getScLink().getMacAddress();
    if(mac != null && mac.length == 6)
      return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.macAddress, mac);
    
    return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.macAddress, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
  }

  private BScLinkLayer getScLink() { return (BScLinkLayer)networkPort.getLink(); }

  private BHubFunction getHubFunction() { return getScLink().getHubFunction(); }

  private static final int[] OPTIONAL_PROPS_WITHOUT_HUB_FUNCTION =
      new int[] {
        BBacnetPropertyIdentifier.DESCRIPTION,
        BBacnetPropertyIdentifier.COMMAND,
        BBacnetPropertyIdentifier.NETWORK_NUMBER,
        BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY,
        BBacnetPropertyIdentifier.APDU_LENGTH,
        BBacnetPropertyIdentifier.MAC_ADDRESS,
        BBacnetPropertyIdentifier.ROUTING_TABLE,
      };
  
  private static final int[] OPTIONAL_PROPS_WITH_HUB_FUNCTION =
      new int[] {
        BBacnetPropertyIdentifier.DESCRIPTION,
        BBacnetPropertyIdentifier.COMMAND,
        BBacnetPropertyIdentifier.NETWORK_NUMBER,
        BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY,
        BBacnetPropertyIdentifier.APDU_LENGTH,
        BBacnetPropertyIdentifier.MAC_ADDRESS,
        BBacnetPropertyIdentifier.ROUTING_TABLE,
      };
}
