package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.enums.BIpDeviceType;
import com.tridium.bacnet.stack.link.ip.BBacnetIpLinkLayer;
import com.tridium.bacnet.stack.link.ip.BBacnetIpServerPort;
import com.tridium.bacnet.stack.link.ip.BBdtEntry;
import com.tridium.bacnet.stack.link.ip.BBroadcastDistributionTable;
import com.tridium.bacnet.stack.link.ip.BFdtEntry;
import com.tridium.bacnet.stack.link.ip.BForeignDeviceRegistration;
import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;
import com.tridium.bacnet.stack.link.util.LinkLayerUtil;
import com.tridium.nre.platform.OperatingSystemEnum;
import com.tridium.nre.platform.PlatformUtil;
import com.tridium.nre.util.IPAddressUtil;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetBdtEntry;
import javax.baja.bacnet.datatypes.BBacnetFdtEntry;
import javax.baja.bacnet.datatypes.BBacnetHostAddress;
import javax.baja.bacnet.datatypes.BBacnetHostAddressChoice;
import javax.baja.bacnet.datatypes.BBacnetHostNPort;
import javax.baja.bacnet.datatypes.BBacnetListOf;
import javax.baja.bacnet.datatypes.BBacnetOctetString;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetIpMode;
import javax.baja.bacnet.enums.BBacnetNetworkPortCommand;
import javax.baja.bacnet.enums.BBacnetNetworkType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.PermissionException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

/**
 * BACnet IP network port descriptor, which supports the IP network port Object.
 *
 */
@NiagaraType
public class BBacnetIpPortDescriptor extends BBacnetNetworkPortDescriptor
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }
  /** Type definition */
  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetIpPortDescriptor.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private final boolean IS_TRIDIUM_QNX = PlatformUtil.isTridiumPlatform()
    && OperatingSystemEnum.isOS(OperatingSystemEnum.qnx);

////////////////////////////////////////////////////////////////
// Property names
////////////////////////////////////////////////////////////////

  private static final String UDP_PORT = "UdpPort";
  private static final String IP_MODE = "IpMode";
  private static final String BBMD_BROADCAST_DISTRIBUTION_TABLE = "BbmdBroadcastDistributionTable";
  private static final String BBMD_ACCEPT_FD_REGISTRATIONS = "BbmdAcceptForeignDeviceRegistrations";
  private static final String FD_BBMD_ADDRESS = "ForeignDeviceBbmdAddress";
  private static final String FD_SUBSCRIPTION_LIFETIME = "ForeignDeviceSubscriptionLifetime";
  private static final String IP_ADDRESS = "IpAddress";
  private static final String SUBNET_MASK = "SubnetMask";
  private static final String DEFAULT_GATEWAY = "DefaultGateway";
  private static final String DNS_SERVER = "DnsServer";
  private static final String DHCP_ENABLE = "DhcpEnable";

////////////////////////////////////////////////////////////////
// NetworkPortDescriptor
////////////////////////////////////////////////////////////////

  @Override
  protected int getNetworkType()
  {
    return BBacnetNetworkType.IPV4;
  }

  @Override
  protected int[] getOptionalProps()
  {
    return OPTIONAL_PROPS;
  }

  @Override
  protected boolean isArrayProp(int propId)
  {
    switch (propId)
    {
      case BBacnetPropertyIdentifier.PROPERTY_LIST:
      case BBacnetPropertyIdentifier.IP_DNS_SERVER:
        return true;
      default:
        return false;
    }
  }

  @Override
  protected boolean isListProp(int propId)
  {
    switch (propId)
    {
      case BBacnetPropertyIdentifier.BBMD_BROADCAST_DISTRIBUTION_TABLE:
      case BBacnetPropertyIdentifier.BBMD_FOREIGN_DEVICE_TABLE:
      case BBacnetPropertyIdentifier.ROUTING_TABLE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Return this BACnet IP port's reliability. This implementation may return
   * renew-fd-registration-failure.
   *
   * @return renew-fd-registration-failure if the IP port is a Foreign Device
   * and is not registered with a BBMD; otherwise, returns no-fault-detected
   */
  @Override
  protected BBacnetReliability evaluateReliability()
  {
    BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
    if (ipLinkLayer.getIpDeviceType().equals(BIpDeviceType.foreignDevice))
    {
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      if (registration == null ||
        !registration.getState().equals("Registered"))
      {
        return BBacnetReliability.renewFdRegistrationFailure;
      }
    }
    return BBacnetReliability.noFaultDetected;
  }

////////////////////////////////////////////////////////////////
// Read/Write Properties
////////////////////////////////////////////////////////////////

  @Override
  @Deprecated
  protected PropertyValue readOptionalProperty(int propertyId, int index)
  {
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.APDU_LENGTH:
        return readApduLength();
      case BBacnetPropertyIdentifier.IP_ADDRESS:
        return readIpAddress();
      case BBacnetPropertyIdentifier.IP_DEFAULT_GATEWAY:
        return readDefaultGateway();
      case BBacnetPropertyIdentifier.IP_DHCP_ENABLE:
        return readDhcpEnable();
      case BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME:
        return readDhcpLeaseTime();
      case BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME_REMAINING:
        return readDhcpLeaseTimeRemaining();
      case BBacnetPropertyIdentifier.IP_DHCP_SERVER:
        return readDhcpServer();
      case BBacnetPropertyIdentifier.IP_DNS_SERVER:
        return readDnsServer(index);
      case BBacnetPropertyIdentifier.BACNET_IP_MODE:
        return readIpMode();
      case BBacnetPropertyIdentifier.IP_SUBNET_MASK:
        return readSubnetMask();
      case BBacnetPropertyIdentifier.BACNET_IP_UDP_PORT:
        return readUdpPort();
      case BBacnetPropertyIdentifier.BBMD_ACCEPT_FD_REGISTRATIONS:
        return readBbmdAcceptForeignDeviceRegistrations();
      case BBacnetPropertyIdentifier.BBMD_BROADCAST_DISTRIBUTION_TABLE:
        return readBroadcastDistributionTable();
      case BBacnetPropertyIdentifier.BBMD_FOREIGN_DEVICE_TABLE:
        return readForeignDeviceTable();
      case BBacnetPropertyIdentifier.FD_BBMD_ADDRESS:
        return readForeignDeviceBbmdAddress();
      case BBacnetPropertyIdentifier.FD_SUBSCRIPTION_LIFETIME:
        return readForeignDeviceSubscriptionLifetime();
      case BBacnetPropertyIdentifier.MAC_ADDRESS:
        return readMacAddress();
      case BBacnetPropertyIdentifier.NETWORK_INTERFACE_NAME:
        return readNetworkInterfaceName();
      case BBacnetPropertyIdentifier.NETWORK_NUMBER:
        return readNetworkNumber();
      case BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY:
        return readNetworkNumberQuality();
      case BBacnetPropertyIdentifier.ROUTING_TABLE:
        return readRoutingTable();
      default:
        return new NReadPropertyResult(propertyId,
          new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty));
    }
  }

  @Override
  @Deprecated
  protected List<? extends BIBacnetDataType> getListElements(int propertyId)
    throws ErrorException
  {
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.BBMD_BROADCAST_DISTRIBUTION_TABLE:
        return getBdtEntries();
      case BBacnetPropertyIdentifier.BBMD_FOREIGN_DEVICE_TABLE:
        return getFdtEntries();
      case BBacnetPropertyIdentifier.ROUTING_TABLE:
        return getRouterEntries();
      default:
        throw new IllegalArgumentException("Invalid propertyId value " + propertyId);
    }
  }

  @Override
  @Deprecated
  protected ErrorType writeOptionalProperty(int propertyId, int index, byte[] value, int priority)
    throws BacnetException
  {
    switch (propertyId)
    {
      case BBacnetPropertyIdentifier.IP_ADDRESS:
        return writeIpAddress(value);
      case BBacnetPropertyIdentifier.IP_DEFAULT_GATEWAY:
        return writeDefaultGateway(value);
      case BBacnetPropertyIdentifier.IP_DHCP_ENABLE:
        return writeDhcpEnable(value);
      case BBacnetPropertyIdentifier.IP_DNS_SERVER:
        return writeDnsServer(index, value);
      case BBacnetPropertyIdentifier.BACNET_IP_MODE:
        return writeIpMode(value);
      case BBacnetPropertyIdentifier.IP_SUBNET_MASK:
        return writeSubnetMask(value);
      case BBacnetPropertyIdentifier.BACNET_IP_UDP_PORT:
        return writeUdpPort(value);
      case BBacnetPropertyIdentifier.BBMD_ACCEPT_FD_REGISTRATIONS:
        return writeBbmdAcceptForeignDeviceRegistrations(value);
      case BBacnetPropertyIdentifier.BBMD_BROADCAST_DISTRIBUTION_TABLE:
        return writeBroadcastDistributionTable(value);
      case BBacnetPropertyIdentifier.FD_BBMD_ADDRESS:
        return writeForeignDeviceBbmdAddress(value);
      case BBacnetPropertyIdentifier.FD_SUBSCRIPTION_LIFETIME:
        return writeForeignDeviceSubscriptionLifetime(value);
      case BBacnetPropertyIdentifier.NETWORK_NUMBER:
        return writeNetworkNumber(value);
      // read-only properties
      case BBacnetPropertyIdentifier.APDU_LENGTH:
      case BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME:
      case BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME_REMAINING:
      case BBacnetPropertyIdentifier.IP_DHCP_SERVER:
      case BBacnetPropertyIdentifier.BBMD_FOREIGN_DEVICE_TABLE:
      case BBacnetPropertyIdentifier.MAC_ADDRESS:
      case BBacnetPropertyIdentifier.NETWORK_INTERFACE_NAME:
      case BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY:
      case BBacnetPropertyIdentifier.ROUTING_TABLE:
        if (logger.isLoggable(Level.FINE))
          logger.fine(this + ": attempted to write read-only property " + BBacnetPropertyIdentifier.tag(propertyId));
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
      default:
        if (logger.isLoggable(Level.FINE))
          logger.fine(this + ": attempted to write unknown property " + BBacnetPropertyIdentifier.tag(propertyId));
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty);
    }
  }

////////////////////////////////////////////////////////////////
// BACnet Network Port State Machine
////////////////////////////////////////////////////////////////

  @Override
  public boolean activateChangesRequiresReboot() { return hasAdapterChanges(); }

  private boolean hasAdapterChanges()
  {
    BBacnetNetworkPortPendingChanges pendingChanges = getPendingChanges();
    return pendingChanges.getProperty(IP_ADDRESS) != null ||
      pendingChanges.getProperty(SUBNET_MASK) != null ||
      pendingChanges.getProperty(DHCP_ENABLE) != null ||
      pendingChanges.getProperty(DEFAULT_GATEWAY) != null ||
      pendingChanges.getProperty(DNS_SERVER) != null;
  }

  @Override
  protected void validateSetPendingChange(String name, BValue value, Context context)
  {
    switch (name)
    {
      case "NetworkNumber":
        validateSetNetworkNumber(value, context);
        break;
      case IP_MODE:
        validateSetIpMode(value, context);
        break;
      case UDP_PORT:
        validateSetUdpPort(value, context);
        break;
      case BBMD_BROADCAST_DISTRIBUTION_TABLE:
        validateSetBbmdBroadcastDistributionTable(value, context);
        break;
      case BBMD_ACCEPT_FD_REGISTRATIONS:
        validateSetBbmdAcceptFdRegistrations(value, context);
        break;
      case FD_BBMD_ADDRESS:
        validateSetFdBbmdAddress(value, context);
        break;
      case FD_SUBSCRIPTION_LIFETIME:
        validateSetFdSubscriptionLifetime(value, context);
        break;
      case IP_ADDRESS:
        validateSetIpAddress(value, context);
        break;
      case SUBNET_MASK:
        validateSetSubnetMask(value, context);
        break;
      case DEFAULT_GATEWAY:
        validateSetDefaultGateway(value, context);
        break;
      case DNS_SERVER:
        validateSetDnsServer(value, context);
        break;
      case DHCP_ENABLE:
        validateSetDhcpEnable(value, context);
        break;
      default:
        throw new LocalizableRuntimeException("bacnet", "networkPortDescriptor.pendingChange.unknown", new Object[] {name});
    }
  }

  private static void checkCanSaveAdapterSettings(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    if (adapterSettings == null)
      throw new LocalizableRuntimeException("bacnet", "ipPortDescriptor.pendingChange.missingAdapterSettings");
    BUser user = context != null ? context.getUser() : null;
    if (user != null)
      user.checkInvoke(getTcpIpService(), BTcpIpPlatformService.savePlatformServiceProperties);
  }

  private static void checkCanWriteHostSettings(BTcpIpAdapterSettings adapterSettings)
  {
    if (adapterSettings.getHostSettings().getIsReadonly())
      throw new LocalizableRuntimeException("bacnet", "ipPortDescriptor.pendingChange.readonlyAdapterSettings");
  }

  private static void checkCanWriteAdapterSettings(BTcpIpAdapterSettings adapterSettings)
  {
    if (adapterSettings.getIsAdapterReadonly())
      throw new LocalizableRuntimeException("bacnet", "ipPortDescriptor.pendingChange.readonlyAdapterSettings");
  }

  private void validateCanSaveAdapterSettings(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    if (adapterSettings == null)
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": cannot find TCP/IP adapter settings");
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.other, null,
                                         "Cannot find IP adapter settings");
    }
    BUser user = getUser(context, BBacnetErrorCode.writeAccessDenied);
    try
    {
      user.checkInvoke(getTcpIpService(), BTcpIpPlatformService.savePlatformServiceProperties);
    }
    catch (PermissionException e)
    {
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied, null,
        "User missing invoke permissions on TCP/IP service");
    }
  }

  private void validateCanWriteHostSettings(BTcpIpAdapterSettings adapterSettings, BBacnetPropertyIdentifier propertyId)
    throws ValidateChangesException
  {
    if (adapterSettings.getHostSettings().getIsReadonly())
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": TCP/IP host settings are read only");
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied,
        propertyId, "TCP/IP host settings are read only");
    }
  }

  private void validateCanWriteAdapterSettings(BTcpIpAdapterSettings adapterSettings, BBacnetPropertyIdentifier propertyId)
    throws ValidateChangesException
  {
    if (adapterSettings.getIsAdapterReadonly())
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": TCP/IP adapter settings are read only");
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied,
        propertyId, "TCP/IP adapter settings are read only");
    }
  }

  @Override
  public void validateChanges(Context context)
    throws ValidateChangesException
  {
    if (!hasPendingChanges())
      return; // nothing to do

    checkCanReadPendingChanges(context);

    validateNetworkNumber(context);
    validateIpMode(context);
    validateUdpPort(context);
    validateBroadcastDistributionTable(context);
    validateBbmdAcceptFdRegistrations(context);
    validateFdBbmdAddress(context);
    validateFdSubscriptionLifetime(context);

    if (hasAdapterChanges())
    {
      BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
      validateCanSaveAdapterSettings(adapterSettings, context);
      validateIpAddress(adapterSettings, context);
      validateSubnetMask(adapterSettings, context);
      validateDefaultGateway(adapterSettings, context);
      validateDnsServer(adapterSettings, context);
      validateDhcpEnable(adapterSettings, context);
    }
  }

  @Override
  public void activateChanges(Context context)
    throws Exception
  {
    if (!hasPendingChanges())
      return; // nothing to do

    BTcpIpAdapterSettings adapterSettings = null;
    if (hasAdapterChanges())
    {
      adapterSettings = findAdapterSettings();
      if (adapterSettings == null)
        throw new BacnetException(this + ": has pending changes to the TCP/IP adapter but adapter settings could not be found");
    }

    activateNetworkNumber(context);
    activateIpMode(context);
    activateUdpPort(context);
    activateBroadcastDistributionTable();
    activateBbmdAcceptFdRegistrations(context);
    activateFdBbmdAddress(context);
    activateFdSubscriptionLifetime(context);

    if (hasAdapterChanges())
    {
      activateIpAddress(adapterSettings, context);
      activateSubnetMask(adapterSettings, context);
      activateDefaultGateway(adapterSettings, context);
      activateDnsServer(adapterSettings, context);
      activateDhcpEnable(adapterSettings, context);
      getTcpIpService().invoke(BTcpIpPlatformService.savePlatformServiceProperties, null, context);
    }
  }

////////////////////////////////////////////////////////////////
// Address
////////////////////////////////////////////////////////////////

  private static String makeAddressStr(byte[] bytes)
  {
    if (bytes == null || bytes.length != 4)
      return "null";
    return "" + (bytes[0] & 0xFF) + '.' + (bytes[1] & 0xFF) + '.' + (bytes[2] & 0xFF) + '.' + (bytes[3] & 0xFF);
  }

  private static String makePortStr(int port)
  {
    return Integer.toHexString(port).toUpperCase();
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  @Override
  protected ErrorType handleRenewFdRegistrationCommand(Context context)
  {
    BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
    BIpDeviceType ipDeviceType = ipLinkLayer.getIpDeviceType();
    if (!ipDeviceType.equals(BIpDeviceType.foreignDevice))
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": attempt to write command value Renew FD Registration when IP Device Type is not Foreign Device: " + ipDeviceType);
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    }
    if (hasPendingChanges())
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": attempt to write command value renewFdRegistration when there are pending changes; only the Discard Changes or Validate Changes commands are allowed");
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidValueInThisState);
    }
    // Forward renewal of registration to the foreign device registration
    set(command, BBacnetNetworkPortCommand.renewFdRegistration, context);
    try
    {
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      if (registration != null)
      {
        registration.invoke(BForeignDeviceRegistration.registerWithBBMD, null, context);
      }
      else
      {
        if (logger.isLoggable(Level.FINE))
          logger.fine(this + ": attempt to write command value Renew FD Registration but no foreign device registrations found");
        // Update the objects reliability for consistency
        updateReliability();
      }
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, this + ": attempt to write command value Renew FD Registration failed; " + e,
        logger.isLoggable(Level.FINE) ? e : null);
      // Update the objects reliability for consistency
      updateReliability();
      return null;
    }
    finally
    {
      // Reset the command to idle
      set(command, BBacnetNetworkPortCommand.idle, context);
    }
    return null;
  }

  @Override
  protected ErrorType handleRenewDhcpCommand(Context context)
  {
    // This implementation does not support renewing a DHCP lease
    if (logger.isLoggable(Level.FINE))
      logger.fine(this + ": Renew DHCP command is not supported");
    return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.optionalFunctionalityNotSupported);
  }

////////////////////////////////////////////////////////////////
// macAddress read-only
////////////////////////////////////////////////////////////////

  private PropertyValue readMacAddress()
  {
    byte[] macBytes = getMacAddress();
    if (macBytes == null)
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.macAddress, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
    return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.macAddress, macBytes);
  }

  private byte[] getMacAddress()
  {
    BBacnetOctetString ipAddress = getPendingChange(IP_ADDRESS, BBacnetOctetString.class);
    BBacnetUnsigned udpPort = getPendingChange(UDP_PORT, BBacnetUnsigned.class);

    // lookup the existing mac bytes from the last reporting link
    byte[] macBytes;
    if (ipAddress != null && udpPort != null)
      macBytes = new byte[6]; // both address and port were pending changes to be set, so ignore last existing mac bytes
    else // at most one of ipAddress and udpPort is non-null
    {
      macBytes = getIpLinkLayer().getLastMacAddress();
      if (macBytes == null || macBytes.length != 6)
        return null;
      if (ipAddress != null || udpPort != null)
        macBytes = macBytes.clone(); // clone so that originals are not modified
    }

    if (ipAddress != null)
    {
      // Copy in the pending IP address
      System.arraycopy(ipAddress.getAddr(), 0, macBytes, 0, 4);
    }
    if (udpPort != null)
    {
      // Set the pending UDP Port
      int port = udpPort.getInt();
      macBytes[4] = (byte)((port & 0xff00) >> 8);
      macBytes[5] = (byte)(port & 0x00ff);
    }

    return macBytes;
  }

////////////////////////////////////////////////////////////////
// IP Mode
////////////////////////////////////////////////////////////////

  private PropertyValue readIpMode()
  {
    return BacnetDescriptorUtil.makeEnumReadResult(BBacnetPropertyIdentifier.bacnetIpMode, getIpMode());
  }

  private BBacnetIpMode getIpMode()
  {
    BBacnetIpMode pending = getPendingChange(IP_MODE, BBacnetIpMode.class);
    if (pending != null)
      return pending;
    switch (getIpLinkLayer().getIpDeviceType().getOrdinal())
    {
      case BIpDeviceType.FOREIGN_DEVICE:
        return BBacnetIpMode.foreign;
      case BIpDeviceType.BBMD:
        return BBacnetIpMode.bbmd;
      default:
        return BBacnetIpMode.normal;
    }
  }

  private ErrorType writeIpMode(byte[] value)
    throws AsnException
  {
    // Create a pending change and the context with validation
    addPendingChange(IP_MODE, BBacnetIpMode.make(AsnUtil.fromAsnEnumerated(value)), BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  private void validateSetIpMode(BValue value, Context context)
  {
    checkPendingChangeType(IP_MODE, value, BBacnetIpMode.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.ipDeviceType, context);
  }

  private void validateIpMode(Context context)
    throws ValidateChangesException
  {
    BBacnetIpMode change = getPendingChange(IP_MODE, BBacnetIpMode.class);
    if (change != null)
    {
      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.ipDeviceType, BBacnetPropertyIdentifier.bacnetIpMode, context);
    }
  }

  private void activateIpMode(Context context)
  {
    BBacnetIpMode change = getPendingChange(IP_MODE, BBacnetIpMode.class);
    if (change != null)
      getIpLinkLayer().set(BBacnetIpLinkLayer.ipDeviceType, makeDeviceType(change), context);
  }

  private static BIpDeviceType makeDeviceType(BBacnetIpMode ipMode)
  {
    switch (ipMode.getOrdinal())
    {
      case BBacnetIpMode.NORMAL:
        return BIpDeviceType.standard;
      case BBacnetIpMode.FOREIGN:
        return BIpDeviceType.foreignDevice;
      default:
        return BIpDeviceType.bbmd;
    }
  }

////////////////////////////////////////////////////////////////
// UdpPort
////////////////////////////////////////////////////////////////

  private PropertyValue readUdpPort()
  {
    BBacnetUnsigned pending = getPendingChange(UDP_PORT, BBacnetUnsigned.class);
    if (pending != null)
    {
      if (pending.getInt() < 0 || pending.getInt() > BBacnetUnsigned.MAX_UNSIGNED16_VALUE)
        return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.bacnetIpUdpPort, BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
      return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.bacnetIpUdpPort, pending);
    }
    BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
    byte[] mac = ipLinkLayer.getMacAddress(); // lookup the existing mac bytes from the reporting link
    if (mac == null || mac.length != 6)
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.bacnetIpUdpPort, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
    return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.bacnetIpUdpPort, BacnetIpLinkUtil.getPortFromBacnetIpBytes(mac));
  }

  private ErrorType writeUdpPort(byte[] value)
    throws AsnException
  {
    BBacnetUnsigned udpPort = AsnUtil.fromAsnUnsigned(value);
    if (udpPort.getInt() > 0xffff)
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    // Create a pending change and the context with validation
    addPendingChange(UDP_PORT, udpPort, BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  private void validateSetUdpPort(BValue value, Context context)
  {
    checkPendingChangeType(UDP_PORT, value, BBacnetUnsigned.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer().getUdpServerPort(), BBacnetIpServerPort.publicServerPort, context);
  }

  private void validateUdpPort(Context context)
    throws ValidateChangesException
  {
    BBacnetUnsigned change = getPendingChange(UDP_PORT, BBacnetUnsigned.class);
    if (change != null)
    {
      int value = change.getInt();
      if (value < 0 || value > 0xffff)
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.bacnetIpUdpPort,
          "Value " + change.getInt() + " is not a valid Unsigned16");

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer().getUdpServerPort(), BBacnetIpServerPort.publicServerPort, BBacnetPropertyIdentifier.bacnetIpUdpPort, context);
    }
  }

  private void activateUdpPort(Context context)
  {
    BBacnetUnsigned change = getPendingChange(UDP_PORT, BBacnetUnsigned.class);
    if (change != null)
      getIpLinkLayer().getUdpServerPort().setInt(BBacnetIpServerPort.publicServerPort, change.getInt(), context);
  }

////////////////////////////////////////////////////////////////
// BBMD Broadcast Distribution Table
////////////////////////////////////////////////////////////////

  /**
   * Read the BDT either as a pending change or live values.
   */
  private PropertyValue readBroadcastDistributionTable()
  {
    try
    {
      BBacnetListOf table = getPendingChange(BBMD_BROADCAST_DISTRIBUTION_TABLE, BBacnetListOf.class);
      if (table == null)
      {
        table = new BBacnetListOf(BBacnetBdtEntry.TYPE);
        for (BBacnetBdtEntry bdtEntry : getBdtEntries())
          table.addListElement(bdtEntry, null);
      }
      return BacnetDescriptorUtil.makeListOfReadResult(BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable, table);
    }
    catch (ErrorException e)
    {
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable, e.getErrorType());
    }
  }

  /**
   * Get a list of live BACnet BDT entries from the BACnet IP link BDT.
   *
   * @throws ErrorException if the entries cannot be retrieved/encoded
   */
  private List<BBacnetBdtEntry> getBdtEntries()
    throws ErrorException
  {
    List<BBacnetBdtEntry> bdtEntries = new ArrayList<>();

    BBacnetIpLinkLayer linkLayer = getIpLinkLayer();
    if (!linkLayer.getIpDeviceType().equals(BIpDeviceType.bbmd))
      return bdtEntries; // return an empty list

    BBroadcastDistributionTable table = linkLayer.getBroadcastDistributionTable();
    for (BBdtEntry entry : table.getChildren(BBdtEntry.class))
    {
      try
      {
        BBacnetHostNPort bbmdAddress = BBacnetHostNPort.parseBacnetIpAddress(entry.getBacnetIPAddress());
        if (bbmdAddress.getHostAddress().getChoice().equals(BBacnetHostAddressChoice.none))
          throw new ErrorException(new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized));
        byte[] mask = entry.getBdMask();
        // The mask should never be invalid received from the BBdtEntry, but this applies generalized validation by length
        BacnetIpLinkUtil.validateAddressLength(mask, 4);
        BBacnetBdtEntry bacnetEntry = new BBacnetBdtEntry();
        bacnetEntry.setBbmdAddress(bbmdAddress);
        bacnetEntry.setBroadcastMask(BBacnetOctetString.make(mask));
        bdtEntries.add(bacnetEntry);
      }
      catch (IllegalArgumentException ex)
      {
        throw new ErrorException(new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized));
      }
    }
    return bdtEntries;
  }

  /**
   * Write a pending BDT change if validation of its entries passes, else return the
   * validation error.
   */
  private ErrorType writeBroadcastDistributionTable(byte[] value)
    throws AsnException
  {
    BBacnetListOf bdtEntries = (BBacnetListOf)AsnUtil.fromAsn(-3, value, new BBacnetListOf(BBacnetBdtEntry.TYPE));
    try
    {
      validateBacnetBdtEntries(bdtEntries.getChildren(BBacnetBdtEntry.class));
    }
    catch (ValidateChangesException e)
    {
      return e.getError();
    }
    addPendingChange(BBMD_BROADCAST_DISTRIBUTION_TABLE, bdtEntries, BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  public void validateSetBbmdBroadcastDistributionTable(BValue value, Context context)
  {
    checkPendingChangeType(BBMD_BROADCAST_DISTRIBUTION_TABLE, value, BBacnetListOf.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer().getBroadcastDistributionTable(), context);
  }

  private void validateBroadcastDistributionTable(Context context)
    throws ValidateChangesException
  {
    BBacnetListOf change = getPendingChange(BBMD_BROADCAST_DISTRIBUTION_TABLE, BBacnetListOf.class);
    if (change != null)
    {
      BBacnetBdtEntry[] bacnetBdtEntries = change.getChildren(BBacnetBdtEntry.class);
      if (bacnetBdtEntries.length == 0) // empty BDT is valid
        return;

      validateBacnetBdtEntries(bacnetBdtEntries);

      // If the resulting device type is not a BBMD then the BDT must be empty
      if (!getIpMode().equals(BBacnetIpMode.bbmd))
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.invalidValueInThisState, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
          "Cannot activate a non-empty BDT when the IP mode will not be BBMD");

      byte[] localMac = getMacAddress();
      if (localMac == null)
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
          "Port's MAC address has not been initialized");

      int localMatches = 0;
      for (BBacnetBdtEntry bacnetBdtEntry : bacnetBdtEntries)
      {
        byte[] bbmdAddress = bacnetBdtEntry.getBbmdAddress().getBacnetIpAddressBytes();
        if (Arrays.equals(localMac, bbmdAddress))
          localMatches++;
      }
      if (localMatches != 1)
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.invalidValueInThisState, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
          "One and only one entry must match the port's MAC address");

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer().getBroadcastDistributionTable(), BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable, context);
    }
  }

  private void validateBacnetBdtEntries(BBacnetBdtEntry[] bdtEntries)
    throws ValidateChangesException
  {
    for (BBacnetBdtEntry bacnetEntry : bdtEntries)
    {
      BBacnetHostNPort bbmdAddress = bacnetEntry.getBbmdAddress();
      BBacnetHostAddress hostAddress = bbmdAddress.getHostAddress();
      switch (hostAddress.getChoice().getOrdinal())
      {
        case 1: // IP address
          try
          {
            BacnetIpLinkUtil.validateAddressLength(bbmdAddress.getBacnetIpAddressBytes(), 6);
            BacnetIpLinkUtil.validateAddressLength(bacnetEntry.getBroadcastMask().getBytes(), 4); // mask must be 4 bytes for IP
          }
          catch (IllegalArgumentException e)
          {
            if (logger.isLoggable(Level.FINE))
              logger.log(Level.FINE, this + ": Failed to validate address/mask bytes of BDT entry", e);
            throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange,
              BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable, e.getMessage());
          }
          break;
        case 0: // none
          throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
            "BACnetHostAddress choice none is not valid");
        case 2: // host name
          if (!IPAddressUtil.isHostname(hostAddress.getHostName()))
          {
            if (logger.isLoggable(Level.FINE))
              logger.fine(this + ": failed to validate BDT BBMD address hostName: " + hostAddress.getHostName());
            throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
              "Invalid BACnetHostAddress host name");
          }
          break;
        default:
          throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.optionalFunctionalityNotSupported, BBacnetPropertyIdentifier.bbmdBroadcastDistributionTable,
            "Unsupported BACnetHostAddress choice: " + hostAddress.getChoice());
      }
    }
  }

  private void activateBroadcastDistributionTable()
    throws BacnetException
  {
    BBacnetListOf change = getPendingChange(BBMD_BROADCAST_DISTRIBUTION_TABLE, BBacnetListOf.class);
    if (change != null)
    {
      byte[] localMac = getMacAddress();
      BBroadcastDistributionTable table = getIpLinkLayer().getBroadcastDistributionTable();
      table.removeAll(BBroadcastDistributionTable.noValidation);
      for (BBacnetBdtEntry bacnetBdtEntry : change.getChildren(BBacnetBdtEntry.class))
      {
        String bacnetIpAddress;
        byte[] entryMac = null;
        BBacnetHostNPort bbmdAddress = bacnetBdtEntry.getBbmdAddress();
        BBacnetHostAddress hostAddress = bbmdAddress.getHostAddress();
        switch (hostAddress.getChoice().getOrdinal())
        {
          case 1: // IP address
            BBacnetOctetString ipAddress = hostAddress.getIpAddress();
            bacnetIpAddress = makeAddressStr(ipAddress.getBytes()) + ":0x" + makePortStr(bbmdAddress.getPort());
            entryMac = bbmdAddress.getBacnetIpAddressBytes();
            break;
          case 2: // host name
            // For host names, the name is checked in validate
            bacnetIpAddress = hostAddress.getHostName() + ":0x" + makePortStr(bbmdAddress.getPort());
            break;
          default:
            throw new BacnetException(this + ": Broadcast Distribution Table pending entry host address choice not valid: " + hostAddress.getChoice());
        }
        String broadcastMask = LinkLayerUtil.addressToString(bacnetBdtEntry.getBroadcastMask().getBytes());
        BBdtEntry bdtEntry = new BBdtEntry(bacnetIpAddress, broadcastMask);
        if (entryMac != null && Arrays.equals(localMac, entryMac))
          table.add("localDevice", bdtEntry, BBroadcastDistributionTable.noValidation);
        else
          table.add(null, bdtEntry, BBroadcastDistributionTable.noValidation);
      }
    }
  }

////////////////////////////////////////////////////////////////
// BBMD Accept Foreign Device Registrations
////////////////////////////////////////////////////////////////

  private PropertyValue readBbmdAcceptForeignDeviceRegistrations()
  {
    BBoolean pending = getPendingChange(BBMD_ACCEPT_FD_REGISTRATIONS, BBoolean.class);
    return BacnetDescriptorUtil.makeBooleanReadResult(BBacnetPropertyIdentifier.bbmdAcceptFdRegistrations,
      pending != null ? pending.getBoolean() : getIpLinkLayer().getAcceptsForeignDeviceRegistrations());
  }

  private ErrorType writeBbmdAcceptForeignDeviceRegistrations(byte[] value)
    throws AsnException
  {
    boolean b = AsnUtil.fromAsnBoolean(value);

    // Create a pending change and the context with validation
    addPendingChange(BBMD_ACCEPT_FD_REGISTRATIONS, BBoolean.make(b), BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  public void validateSetBbmdAcceptFdRegistrations(BValue value, Context context)
  {
    checkPendingChangeType(BBMD_ACCEPT_FD_REGISTRATIONS, value, BBoolean.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.acceptsForeignDeviceRegistrations, context);
  }

  private void validateBbmdAcceptFdRegistrations(Context context)
    throws ValidateChangesException
  {
    BBoolean change = getPendingChange(BBMD_ACCEPT_FD_REGISTRATIONS, BBoolean.class);
    if (change != null)
    {
      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.acceptsForeignDeviceRegistrations, BBacnetPropertyIdentifier.bbmdAcceptFdRegistrations, context);
    }
  }

  private void activateBbmdAcceptFdRegistrations(Context context)
  {
    BBoolean change = getPendingChange(BBMD_ACCEPT_FD_REGISTRATIONS, BBoolean.class);
    if (change != null)
      getIpLinkLayer().set(BBacnetIpLinkLayer.acceptsForeignDeviceRegistrations, change, context);
  }

////////////////////////////////////////////////////////////////
// BBMD Foreign Device Table (read-only)
////////////////////////////////////////////////////////////////

  private PropertyValue readForeignDeviceTable()
  {
    BBacnetListOf fdtEntries = new BBacnetListOf(BBacnetFdtEntry.TYPE);
    for (BBacnetFdtEntry fdtEntry : getFdtEntries())
      fdtEntries.addListElement(fdtEntry, null);
    return BacnetDescriptorUtil.makeListOfReadResult(BBacnetPropertyIdentifier.bbmdForeignDeviceTable, fdtEntries);
  }

  private List<BBacnetFdtEntry> getFdtEntries()
  {
    BAbsTime now = BAbsTime.now();
    List<BBacnetFdtEntry> fdtEntries = new ArrayList<>();
    for (BFdtEntry entry : getIpLinkLayer().getForeignDeviceTable().getChildren(BFdtEntry.class))
    {
      BBacnetFdtEntry fdtEntry = new BBacnetFdtEntry();

      fdtEntry.setBacnetIpAddress(getBacnetIpOctetString(entry));

      int timeToLive = coerceToUnsignedShort(entry.getTimeToLive());
      fdtEntry.setTimeToLive(BBacnetUnsigned.make(timeToLive));

      int remaining = now.delta(entry.getPurgeTime()).getSeconds();
      remaining = coerceToUnsignedShort(remaining);
      fdtEntry.setRemainingTimeToLive(BBacnetUnsigned.make(remaining));

      fdtEntries.add(fdtEntry);
    }
    return fdtEntries;
  }

  /**
   * Lookup the BACnet/IP six byte address octets from the FD entry. If the bytes are not
   * available, this method will return an empty BACnet/IP octet string.
   *
   * @param entry The foreign device entry
   * @return the 6 byte BACnet/IP UDP address, including address and port
   */
  private BBacnetOctetString getBacnetIpOctetString(BFdtEntry entry)
  {
    try
    {
      byte[] addressBytes = entry.getBIpAddr();
      if (addressBytes != null)
        return BBacnetOctetString.make(addressBytes);
      if (logger.isLoggable(Level.INFO))
        logger.info(this + ": could not map FdtEntry to BacnetFdtEntry with address " + entry.getBacnetIPAddress());
    }
    catch (Exception e)
    {
      if (logger.isLoggable(Level.INFO))
        logger.log(Level.INFO, this + ": could not map FdtEntry to BacnetFdtEntry with address " + entry.getBacnetIPAddress() + "; error: " + e,
          logger.isLoggable(Level.FINE) ? e : null);
    }
    return BacnetIpLinkUtil.EMPTY_BACNET_IP_OCTET_STRING;
  }

  private static int coerceToUnsignedShort(int value)
  {
    if (value < 0)
      return 0;
    if (value > 65535)
      return 65535;
    return value;
  }

////////////////////////////////////////////////////////////////
// Foreign Device BBMD Address
////////////////////////////////////////////////////////////////

  private PropertyValue readForeignDeviceBbmdAddress()
  {
    BBacnetHostNPort address = getPendingChange(FD_BBMD_ADDRESS, BBacnetHostNPort.class);
    if (address == null)
    {
      // Lookup the existing BBMD address from the registration and if not available then from the link layer
      BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      String addressStr;
      if (registration != null)
        addressStr = registration.getBbmdAddress();
      else
        addressStr = ipLinkLayer.getBbmdAddress();
      try
      {
        address = BBacnetHostNPort.parseBacnetIpAddress(addressStr);
      }
      catch (Exception e)
      {
        return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.fdBbmdAddress, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
      }
    }
    return BacnetDescriptorUtil.makeConstructedReadResult(BBacnetPropertyIdentifier.fdBbmdAddress, address);
  }

  private ErrorType writeForeignDeviceBbmdAddress(byte[] value)
    throws AsnException
  {
    BBacnetHostNPort hostNPort = (BBacnetHostNPort)AsnUtil.fromAsn(-1, value, new BBacnetHostNPort());
    try
    {
      validateFdBbmdAddress(hostNPort.getHostAddress());
    }
    catch (ValidateChangesException e)
    {
      return e.getError();
    }

    // Create a pending change and the context with validation
    addPendingChange(FD_BBMD_ADDRESS, hostNPort, BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  public void validateSetFdBbmdAddress(BValue value, Context context)
  {
    checkPendingChangeType(FD_BBMD_ADDRESS, value, BBacnetHostNPort.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.bbmdAddress, context);
  }

  private void validateFdBbmdAddress(Context context)
    throws ValidateChangesException
  {
    BBacnetHostNPort change = getPendingChange(FD_BBMD_ADDRESS, BBacnetHostNPort.class);
    if (change != null)
    {
      validateFdBbmdAddress(change.getHostAddress());

      if (getIpMode().equals(BBacnetIpMode.foreign))
      {
        switch (change.getHostAddress().getChoice().getOrdinal())
        {
          case 1: // IP address
          case 2: // host name
            break;
          default:
            throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.fdBbmdAddress,
              "When IP Mode is Foreign, BACnetHostAddress choice must be IP or host name");
        }
      }

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.bbmdAddress, BBacnetPropertyIdentifier.fdBbmdAddress, context);
    }
  }

  /**
   * Validate the host address choice type and addresses if applicable.
   */
  private void validateFdBbmdAddress(BBacnetHostAddress hostAddress)
    throws ValidateChangesException
  {
    switch (hostAddress.getChoice().getOrdinal())
    {
      case 1: // IP address
        // For IPv4, the IP portion of the six octets is asserted to be four octets
        try
        {
          BacnetIpLinkUtil.validateAddressLength(hostAddress.getIpAddress().getAddr(), 4);
        }
        catch (IllegalArgumentException e)
        {
          if (logger.isLoggable(Level.FINE))
            logger.fine(this + ": failed to validate foreign device BBMD address bytes: " + hostAddress.getIpAddress());
          throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.fdBbmdAddress,
            "Invalid BACnetHostAddress IP address");
        }
        break;
      case 2: // host name
        if (!IPAddressUtil.isHostname(hostAddress.getHostName()))
        {
          if (logger.isLoggable(Level.FINE))
            logger.fine(this + ": failed to validate foreign device BBMD address hostName: " + hostAddress.getHostName());
          throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.fdBbmdAddress,
            "Invalid BACnetHostAddress host name");
        }
        return;
      case 0: // none
        break; // none is accepted
      default:
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.optionalFunctionalityNotSupported, BBacnetPropertyIdentifier.fdBbmdAddress,
          "Unsupported BACnetHostAddress choice: " + hostAddress.getChoice());
    }
  }

  private void activateFdBbmdAddress(Context context)
  {
    BBacnetHostNPort change = getPendingChange(FD_BBMD_ADDRESS, BBacnetHostNPort.class);
    if (change != null)
    {
      String bbmdAddress = "null";
      BBacnetHostAddress hostAddress = change.getHostAddress();
      switch (hostAddress.getChoice().getOrdinal())
      {
        case 1: // IP address
          BBacnetOctetString ipAddress = hostAddress.getIpAddress();
          bbmdAddress = makeAddressStr(ipAddress.getBytes()) + ":0x" + makePortStr(change.getPort());
          break;
        case 2: // host name
          // For host names, the name is checked in validate
          bbmdAddress = hostAddress.getHostName() + ":0x" + makePortStr(change.getPort());
          break;
      }
      BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      if (registration != null)
        registration.setString(BForeignDeviceRegistration.bbmdAddress, bbmdAddress, context);
      ipLinkLayer.setString(BBacnetIpLinkLayer.bbmdAddress, bbmdAddress, context);
    }
  }

////////////////////////////////////////////////////////////////
// Foreign Device Subscription Lifetime
////////////////////////////////////////////////////////////////

  private PropertyValue readForeignDeviceSubscriptionLifetime()
  {
    int lifetime;
    BBacnetUnsigned pending = getPendingChange(FD_SUBSCRIPTION_LIFETIME, BBacnetUnsigned.class);
    if (pending != null)
      lifetime = pending.getInt();
    else
    {
      BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();

      // Lookup the registration lifetime from the first foreign device registration,
      // falling back to the link layer's lifetime if there is none
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      if (registration != null)
        lifetime = registration.getRegistrationLifetime().getSeconds();
      else
        lifetime = ipLinkLayer.getRegistrationLifetime().getSeconds();

      if (lifetime < 0 || lifetime > BBacnetUnsigned.MAX_UNSIGNED16_VALUE)
        return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.fdSubscriptionLifetime, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
    }
    return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.fdSubscriptionLifetime, lifetime);
  }

  private ErrorType writeForeignDeviceSubscriptionLifetime(byte[] value)
    throws AsnException
  {
    BBacnetUnsigned unsigned = AsnUtil.fromAsnUnsigned(value);
    if (unsigned.getInt() > BBacnetUnsigned.MAX_UNSIGNED16_VALUE)
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange);
    // Create a pending change and the context with validation
    addPendingChange(FD_SUBSCRIPTION_LIFETIME, unsigned, BLocalBacnetDevice.getBacnetContext());
    return null;
  }

  public void validateSetFdSubscriptionLifetime(BValue value, Context context)
  {
    checkPendingChangeType(FD_SUBSCRIPTION_LIFETIME, value, BBacnetUnsigned.TYPE);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.registrationLifetime, context);
  }

  private void validateFdSubscriptionLifetime(Context context)
    throws ValidateChangesException
  {
    BBacnetUnsigned change = getPendingChange(FD_SUBSCRIPTION_LIFETIME, BBacnetUnsigned.class);
    if (change != null)
    {
      int value = change.getInt();
      if (value < 0 || value > BBacnetUnsigned.MAX_UNSIGNED16_VALUE)
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, BBacnetPropertyIdentifier.fdSubscriptionLifetime,
          "Value " + change.getInt() + " is not a valid Unsigned16");

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(getIpLinkLayer(), BBacnetIpLinkLayer.registrationLifetime, BBacnetPropertyIdentifier.fdSubscriptionLifetime, context);
    }
  }

  private void activateFdSubscriptionLifetime(Context context)
  {
    BBacnetUnsigned change = getPendingChange(FD_SUBSCRIPTION_LIFETIME, BBacnetUnsigned.class);
    if (change != null)
    {
      BRelTime lifetime = BRelTime.makeSeconds(change.getInt());

      // Set the registration lifetime on the foreign device registration, if any, and on the link layer
      BBacnetIpLinkLayer ipLinkLayer = getIpLinkLayer();
      BForeignDeviceRegistration registration = getForeignDeviceRegistration(ipLinkLayer);
      if (registration != null)
        registration.set(BForeignDeviceRegistration.registrationLifetime, lifetime, context);
      ipLinkLayer.set(BBacnetIpLinkLayer.registrationLifetime, lifetime, context);
    }
  }

////////////////////////////////////////////////////////////////
// IPv4 Address
////////////////////////////////////////////////////////////////

  private PropertyValue readIpAddress()
  {
    BBacnetOctetString pending = getPendingChange(IP_ADDRESS, BBacnetOctetString.class);
    if (pending != null)
      return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipAddress, pending);

    // lookup the existing mac bytes from the reporting link
    byte[] mac = getIpLinkLayer().getMacAddress();
    if (mac != null && mac.length == 6)
      return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipAddress, Arrays.copyOf(mac, 4));

    return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipAddress, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
  }

  private ErrorType writeIpAddress(byte[] value)
    throws AsnException
  {
    BBacnetOctetString octetString = AsnUtil.fromAsnOctetString(value);

    try
    {
      validateAddress(octetString, BBacnetPropertyIdentifier.ipAddress);
    }
    catch (ValidateChangesException e)
    {
      return e.getError();
    }

    try
    {
      // Create a pending change and the context with validation
      addPendingChange(IP_ADDRESS, octetString, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
    catch (Exception e)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  public void validateSetIpAddress(BValue value, Context context)
  {
    checkPendingChangeType(IP_ADDRESS, value, BBacnetOctetString.TYPE);

    // First verify the current adapter has settings that can be saved
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    checkCanSaveAdapterSettings(adapterSettings, context);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(adapterSettings, BTcpIpAdapterSettings.ipAddress, context);

    checkCanWriteAdapterSettings(adapterSettings);
  }

  private void validateIpAddress(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    BBacnetOctetString change = getPendingChange(IP_ADDRESS, BBacnetOctetString.class);
    if (change != null)
    {
      validateAddress(change, BBacnetPropertyIdentifier.ipAddress);

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(adapterSettings, BTcpIpAdapterSettings.ipAddress, BBacnetPropertyIdentifier.ipAddress, context);
      validateCanWriteAdapterSettings(adapterSettings, BBacnetPropertyIdentifier.ipAddress);

      checkDhcpDisabled(BBacnetPropertyIdentifier.ipAddress);
    }
  }

  private void activateIpAddress(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    BBacnetOctetString change = getPendingChange(IP_ADDRESS, BBacnetOctetString.class);
    if (change != null)
    {
      String addressString = makeAddressStr(change.getBytes());
      adapterSettings.setString(BTcpIpAdapterSettings.ipAddress, addressString, context);
    }
  }

////////////////////////////////////////////////////////////////
// SubnetMask
////////////////////////////////////////////////////////////////

  private PropertyValue readSubnetMask()
  {
    BBacnetOctetString pending = getPendingChange(SUBNET_MASK, BBacnetOctetString.class);
    if (pending != null)
      return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipSubnetMask, pending);

    short networkPrefix = getIpLinkLayer().getNetworkPrefixLength();
    if (networkPrefix < 0 || networkPrefix > 32)
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipSubnetMask, BBacnetErrorClass.property, BBacnetErrorCode.valueNotInitialized);
    int netmask = BacnetIpLinkUtil.convertNetmask(networkPrefix);
    byte[] subnetMask = BacnetIpLinkUtil.convertIntToAddress(netmask);
    return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipSubnetMask, subnetMask);
  }

  private ErrorType writeSubnetMask(byte[] value)
    throws AsnException
  {
    BBacnetOctetString octetString = AsnUtil.fromAsnOctetString(value);

    try
    {
      validateAddress(octetString, BBacnetPropertyIdentifier.ipSubnetMask);
    }
    catch (ValidateChangesException e)
    {
      return e.getError();
    }

    try
    {
      // Create a pending change and the context with validation
      addPendingChange(SUBNET_MASK, octetString, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
    catch (Exception e)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  public void validateSetSubnetMask(BValue value, Context context)
  {
    checkPendingChangeType(SUBNET_MASK, value, BBacnetOctetString.TYPE);

    // First verify the current adapter has settings that can be saved
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    checkCanSaveAdapterSettings(adapterSettings, context);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(adapterSettings, BTcpIpAdapterSettings.subnetMask, context);

    checkCanWriteAdapterSettings(adapterSettings);
  }

  private void validateSubnetMask(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    BBacnetOctetString change = getPendingChange(SUBNET_MASK, BBacnetOctetString.class);
    if (change != null)
    {
      validateAddress(change, BBacnetPropertyIdentifier.ipSubnetMask);

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(adapterSettings, BTcpIpAdapterSettings.subnetMask, BBacnetPropertyIdentifier.ipSubnetMask, context);
      validateCanWriteAdapterSettings(adapterSettings, BBacnetPropertyIdentifier.ipSubnetMask);

      checkDhcpDisabled(BBacnetPropertyIdentifier.ipSubnetMask);
    }
  }

  private void activateSubnetMask(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    BBacnetOctetString change = getPendingChange(SUBNET_MASK, BBacnetOctetString.class);
    if (change != null)
    {
      String subnetMask = makeAddressStr(change.getBytes());
      adapterSettings.setString(BTcpIpAdapterSettings.subnetMask, subnetMask, context);
    }
  }

////////////////////////////////////////////////////////////////
// DefaultGateway
////////////////////////////////////////////////////////////////

  private PropertyValue readDefaultGateway()
  {
    BBacnetOctetString defaultGateway = getPendingChange(DEFAULT_GATEWAY, BBacnetOctetString.class);
    if (defaultGateway == null)
    {
      // Get from the platform service if no gateway address is pending
      defaultGateway = getAdapterDefaultGateway();
      if (defaultGateway == null)
        return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDefaultGateway, BBacnetErrorClass.property, BBacnetErrorCode.other);
    }
    return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipDefaultGateway, defaultGateway);
  }

  private BBacnetOctetString getAdapterDefaultGateway()
  {
    // Lookup settings from the platform service
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    if (adapterSettings == null)
      return null;
    String defaultGateway;
    if (adapterSettings.getUsesAdapterLevelSettings())
      defaultGateway = adapterSettings.getDefaultGateway().trim();
    else
      defaultGateway = adapterSettings.getHostSettings().getDefaultGateway().trim();
    return defaultGateway.isEmpty() ? BBacnetOctetString.make(EMPTY_BYTE_ARRAY) : BBacnetOctetString.make(BacnetIpLinkUtil.parseIpBytes(defaultGateway));
  }

  private ErrorType writeDefaultGateway(byte[] value)
    throws AsnException
  {
    BBacnetOctetString octetString = AsnUtil.fromAsnOctetString(value);

    int length = octetString.getBytes().length;
    if (length != 0 && length != 4)
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataEncoding);

    try
    {
      // Create a pending change and the context with validation
      addPendingChange(DEFAULT_GATEWAY, octetString, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
    catch (Exception e)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  private void validateSetDefaultGateway(BValue value, Context context)
  {
    checkPendingChangeType(DEFAULT_GATEWAY, value, BBacnetOctetString.TYPE);

    // First verify the current adapter has settings that can be saved
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    checkCanSaveAdapterSettings(adapterSettings, context);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    if (adapterSettings.getUsesAdapterLevelSettings())
    {
      checkCanWrite(adapterSettings, BTcpIpAdapterSettings.defaultGateway, context);
      checkCanWriteAdapterSettings(adapterSettings);
    }
    else
    {
      checkCanWrite(adapterSettings.getHostSettings(), BTcpIpHostSettings.defaultGateway, context);
      checkCanWriteHostSettings(adapterSettings);
    }
  }

  private void validateDefaultGateway(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    BBacnetOctetString change = getPendingChange(DEFAULT_GATEWAY, BBacnetOctetString.class);
    if (change != null)
    {
      int length = change.getBytes().length;
      if (length != 0 && length != 4)
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataEncoding, BBacnetPropertyIdentifier.ipDefaultGateway,
          "Octet string length is " + length + " instead of 0 or 4");

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      if (adapterSettings.getUsesAdapterLevelSettings())
      {
        validateCanWrite(adapterSettings, BTcpIpAdapterSettings.defaultGateway, BBacnetPropertyIdentifier.ipDefaultGateway, context);
        validateCanWriteAdapterSettings(adapterSettings, BBacnetPropertyIdentifier.ipDefaultGateway);
      }
      else
      {
        validateCanWrite(adapterSettings.getHostSettings(), BTcpIpHostSettings.defaultGateway, BBacnetPropertyIdentifier.ipDefaultGateway, context);
        validateCanWriteHostSettings(adapterSettings, BBacnetPropertyIdentifier.ipDefaultGateway);
      }

      checkDhcpDisabled(BBacnetPropertyIdentifier.ipDefaultGateway);
    }
  }

  private void activateDefaultGateway(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    BBacnetOctetString change = getPendingChange(DEFAULT_GATEWAY, BBacnetOctetString.class);
    if (change != null)
    {
      byte[] bytes = change.getBytes();
      String changeStr = bytes.length == 0 ? "" : makeAddressStr(bytes);
      if (adapterSettings.getUsesAdapterLevelSettings())
        adapterSettings.setString(BTcpIpAdapterSettings.defaultGateway, changeStr, context);
      else
        adapterSettings.getHostSettings().setString(BTcpIpHostSettings.defaultGateway, changeStr, context);
    }
  }

////////////////////////////////////////////////////////////////
// DnsServer
////////////////////////////////////////////////////////////////

  private PropertyValue readDnsServer(int index)
  {
    BBacnetArray dnsServer = getDnsServer();
    if (dnsServer == null)
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDnsServer, index, BBacnetErrorClass.property, BBacnetErrorCode.other);
    return BacnetDescriptorUtil.readArray(BBacnetPropertyIdentifier.IP_DNS_SERVER, index, dnsServer);
  }

  private BBacnetArray getDnsServer()
  {
    BBacnetArray dnsServer = getPendingChange(DNS_SERVER, BBacnetArray.class);
    if (dnsServer == null)
      dnsServer = getAdapterDnsServer();

    // Validate non-zero array size
    if (dnsServer != null && dnsServer.getSize() <= 0)
    {
      // Set size to default of 1 with all zeros
      dnsServer.addElement(BBacnetOctetString.make(new byte[4]));
    }
    return dnsServer;
  }

  private BBacnetArray getAdapterDnsServer()
  {
    // Lookup settings from the platform service
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    if (adapterSettings == null)
    {
      return null;
    }
    BVector dnsHosts;
    if (adapterSettings.getUsesAdapterLevelSettings())
      dnsHosts = adapterSettings.getDnsHosts();
    else
      dnsHosts = adapterSettings.getHostSettings().getDnsHosts();

    BBacnetArray dnsServer = new BBacnetArray(BBacnetOctetString.TYPE);
    for (BString dnsHost : dnsHosts.getChildren(BString.class))
    {
      byte[] dnsAddress = BacnetIpLinkUtil.parseIpBytes(dnsHost.getString().trim());
      if (dnsAddress == null || dnsAddress.length != 4)
        dnsAddress = new byte[4];
      dnsServer.addElement(BBacnetOctetString.make(dnsAddress));
    }
    return dnsServer;
  }

  private ErrorType writeDnsServer(int index, byte[] value)
    throws AsnException
  {
    BBacnetArray dnsServer = getDnsServer();
    if (dnsServer == null)
    {
      if (logger.isLoggable(Level.INFO))
        logger.info(this + ": could not find DNS server setting when attempt to write pending change to it");
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }

    if (index == 0)
    {
      int newSize = AsnUtil.fromAsnUnsignedInt(value);
      dnsServer.setSize(newSize);

      // Pad all elements with nulls with a zero address
      for (int i = 1; i <= newSize; i++)
      {
        BBacnetOctetString element = (BBacnetOctetString)dnsServer.getElement(i);
        if (element == null)
        {
          dnsServer.add("element" + i, BBacnetOctetString.make(new byte[4]));
        }
        else if (element.isNull())
        {
          dnsServer.setElement(i, BBacnetOctetString.make(new byte[4]));
        }
      }
    }
    else
    {
      if (index == -1)
        dnsServer = (BBacnetArray)AsnUtil.fromAsn(-2, value, new BBacnetArray(BBacnetOctetString.TYPE));
      else if (index > dnsServer.getSize())
        return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidArrayIndex);
      else
      {
        BBacnetOctetString dnsHost = AsnUtil.fromAsnOctetString(value);
        if (dnsHost.length() != 4)
          return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataEncoding);
        dnsServer.setElement(index, dnsHost);
      }
    }

    try
    {
      // Create a pending change and the context with validation
      addPendingChange(DNS_SERVER, dnsServer, BLocalBacnetDevice.getBacnetContext());
      return null;
    }
    catch (Exception e)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  private void validateSetDnsServer(BValue value, Context context)
  {
    checkPendingChangeType(DNS_SERVER, value, BBacnetArray.TYPE);

    // First verify the current adapter has settings that can be saved
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    checkCanSaveAdapterSettings(adapterSettings, context);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    if (adapterSettings.getUsesAdapterLevelSettings())
    {
      checkCanWrite(adapterSettings, BTcpIpAdapterSettings.dnsHosts, context);
      checkCanWriteAdapterSettings(adapterSettings);
    }
    else
    {
      checkCanWrite(adapterSettings.getHostSettings(), BTcpIpHostSettings.dnsHosts, context);
      checkCanWriteHostSettings(adapterSettings);
    }
  }

  private void validateDnsServer(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    BBacnetArray change = getPendingChange(DNS_SERVER, BBacnetArray.class);
    if (change != null)
    {
      try
      {
        for (BBacnetOctetString dnsAddress : change.getChildren(BBacnetOctetString.class))
          BacnetIpLinkUtil.validateAddressLength(dnsAddress.getBytes(), 4);
      }
      catch (IllegalArgumentException e)
      {
        if (logger.isLoggable(Level.FINE))
          logger.fine(this + ": failed to validate dnsAddress element in DNS server array: " + change);
        throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataEncoding, BBacnetPropertyIdentifier.ipDnsServer,
          e.getMessage());
      }

      // Verify based on the context that the user has privileges to make the change and to the underlying content
      if (adapterSettings.getUsesAdapterLevelSettings())
      {
        validateCanWrite(adapterSettings, BTcpIpAdapterSettings.dnsHosts, BBacnetPropertyIdentifier.ipDnsServer, context);
        validateCanWriteAdapterSettings(adapterSettings, BBacnetPropertyIdentifier.ipDnsServer);
      }
      else
      {
        validateCanWrite(adapterSettings.getHostSettings(), BTcpIpHostSettings.dnsHosts, BBacnetPropertyIdentifier.ipDnsServer, context);
        validateCanWriteHostSettings(adapterSettings, BBacnetPropertyIdentifier.ipDnsServer);
      }
    }
  }

  private void activateDnsServer(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    BBacnetArray change = getPendingChange(DNS_SERVER, BBacnetArray.class);
    if (change != null)
    {
      BVector dnsHosts = new BVector();
      for (BBacnetOctetString dnsAddress : change.getChildren(BBacnetOctetString.class))
        dnsHosts.add(null, BString.make(makeAddressStr(dnsAddress.getBytes())));
      if (adapterSettings.getUsesAdapterLevelSettings())
        adapterSettings.set(BTcpIpAdapterSettings.dnsHosts, dnsHosts, context);
      else
        adapterSettings.getHostSettings().set(BTcpIpHostSettings.dnsHosts, dnsHosts, context);
    }
  }

////////////////////////////////////////////////////////////////
// DhcpEnable
////////////////////////////////////////////////////////////////

  private PropertyValue readDhcpEnable()
  {
    BBoolean pending = getPendingChange(DHCP_ENABLE, BBoolean.class);
    if (pending != null)
      return BacnetDescriptorUtil.makeBooleanReadResult(BBacnetPropertyIdentifier.ipDhcpEnable, pending.getBoolean());
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    if (adapterSettings != null)
      return BacnetDescriptorUtil.makeBooleanReadResult(BBacnetPropertyIdentifier.ipDhcpEnable, adapterSettings.getIsDhcpEnabled());
    return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDhcpEnable, BBacnetErrorClass.property, BBacnetErrorCode.other);
  }

  private boolean getDhcpEnable()
  {
    BBoolean pending = getPendingChange(DHCP_ENABLE, BBoolean.class);
    if (pending != null)
      return pending.getBoolean();
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    return adapterSettings != null && adapterSettings.getIsDhcpEnabled();
  }

  private ErrorType writeDhcpEnable(byte[] value)
    throws AsnException
  {
    boolean dhcpEnable = AsnUtil.fromAsnBoolean(value);
    try
    {
      // Create a pending change and the context with validation
      addPendingChange(DHCP_ENABLE, BBoolean.make(dhcpEnable), BLocalBacnetDevice.getBacnetContext());
      return null;
    }
    catch (Exception e)
    {
      return new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied);
    }
  }

  public void validateSetDhcpEnable(BValue value, Context context)
  {
    checkPendingChangeType(DHCP_ENABLE, value, BBoolean.TYPE);

    // First verify the current adapter has settings that can be saved
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    checkCanSaveAdapterSettings(adapterSettings, context);

    // Verify based on the context that the user has privileges to make the change and to the underlying content
    checkCanWrite(adapterSettings, BTcpIpAdapterSettings.isDhcpEnabled, context);
    checkCanWriteAdapterSettings(adapterSettings);
  }

  private void validateDhcpEnable(BTcpIpAdapterSettings adapterSettings, Context context)
    throws ValidateChangesException
  {
    BBoolean change = getPendingChange(DHCP_ENABLE, BBoolean.class);
    if (change != null)
    {
      // Verify based on the context that the user has privileges to make the change and to the underlying content
      validateCanWrite(adapterSettings, BTcpIpAdapterSettings.isDhcpEnabled, BBacnetPropertyIdentifier.ipDhcpEnable, context);
      validateCanWriteAdapterSettings(adapterSettings, BBacnetPropertyIdentifier.ipDhcpEnable);
    }
  }

  private void activateDhcpEnable(BTcpIpAdapterSettings adapterSettings, Context context)
  {
    BBoolean change = getPendingChange(DHCP_ENABLE, BBoolean.class);
    if (change != null)
      adapterSettings.setBoolean(BTcpIpAdapterSettings.isDhcpEnabled, change.getBoolean(), context);
  }

////////////////////////////////////////////////////////////////
// DhcpLeaseTime
////////////////////////////////////////////////////////////////

  private PropertyValue readDhcpLeaseTime()
  {
    long leaseTime = 0;
    try
    {
      if (getPendingChange(DHCP_ENABLE, BBoolean.class) == null)
      {
        BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
        if (adapterSettings == null)
          return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDhcpLeaseTime, BBacnetErrorClass.property, BBacnetErrorCode.other);
        if (adapterSettings.getIsDhcpEnabled())
        {
          String leaseGrantedStr = adapterSettings.getDhcpLeaseGranted().trim();
          if (!leaseGrantedStr.isEmpty())
          {
            LocalDateTime leaseGranted = parseDateTime(leaseGrantedStr);
            leaseTime = Math.max(0, leaseGranted.until(parseDateTime(adapterSettings.getDhcpLeaseExpires().trim()), ChronoUnit.SECONDS));
          }
        }
      }
    }
    catch (Exception e) // DateTimeParseException and others
    {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, this + "Unable to parse the dhcpLeaseGranted", e);
    }
    return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.ipDhcpLeaseTime, leaseTime);
  }

////////////////////////////////////////////////////////////////
// DhcpLeaseTimeRemaining
////////////////////////////////////////////////////////////////

  private PropertyValue readDhcpLeaseTimeRemaining()
  {
    long timeRemaining = 0;
    try
    {
      if (getPendingChange(DHCP_ENABLE, BBoolean.class) == null)
      {
        BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
        if (adapterSettings == null)
          return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDhcpLeaseTimeRemaining, BBacnetErrorClass.property, BBacnetErrorCode.other);
        if (adapterSettings.getIsDhcpEnabled())
        {
          String leaseExpiresStr = adapterSettings.getDhcpLeaseExpires().trim();
          if (!leaseExpiresStr.isEmpty())
          {
            LocalDateTime leaseExpires = parseDateTime(leaseExpiresStr);
            timeRemaining = Math.max(0, LocalDateTime.now().until(leaseExpires, ChronoUnit.SECONDS));
          }
        }
      }
    }
    catch (Exception e) // DateTimeParseException and others
    {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, this + "Unable to parse the dhcpLeaseExpires", e);
    }
    return BacnetDescriptorUtil.makeUnsignedReadResult(BBacnetPropertyIdentifier.ipDhcpLeaseTimeRemaining, timeRemaining);
  }

  private static LocalDateTime parseDateTime(String dateTimeStr)
  {
    return LocalDateTime.parse(dateTimeStr, DateTimeFormatter.ofPattern( "EEE MMM dd HH:mm:ss yyyy" ));
  }

////////////////////////////////////////////////////////////////
// DhcpServer
////////////////////////////////////////////////////////////////

  private PropertyValue readDhcpServer()
  {
    BTcpIpAdapterSettings adapterSettings = findAdapterSettings();
    if (adapterSettings == null)
      return BacnetDescriptorUtil.makeReadError(BBacnetPropertyIdentifier.ipDhcpServer, BBacnetErrorClass.property, BBacnetErrorCode.other);
    byte[] dhcpAddress = BacnetIpLinkUtil.parseIpBytes(adapterSettings.getDhcpHost());
    if (dhcpAddress == null || dhcpAddress.length != 4)
      dhcpAddress = new byte[4];

    return BacnetDescriptorUtil.makeOctetStringReadResult(BBacnetPropertyIdentifier.ipDhcpServer, dhcpAddress);
  }

////////////////////////////////////////////////////////////////
// NetworkInterfaceName
////////////////////////////////////////////////////////////////

  private PropertyValue readNetworkInterfaceName()
  {
    return BacnetDescriptorUtil.makeCharStringReadResult(BBacnetPropertyIdentifier.networkInterfaceName,
      SlotPath.unescape(getIpLinkLayer().getAdapter().getTag()));
  }

////////////////////////////////////////////////////////////////
// Link layer and foreign device registration lookup
////////////////////////////////////////////////////////////////

  private BBacnetIpLinkLayer getIpLinkLayer()
  {
    //noinspection ConstantConditions
    return (BBacnetIpLinkLayer)networkPort.getLink();
  }

  private static BForeignDeviceRegistration getForeignDeviceRegistration(BBacnetIpLinkLayer ipLinkLayer)
  {
    BForeignDeviceRegistration[] registrations = ipLinkLayer.getChildren(BForeignDeviceRegistration.class);
    if (registrations.length > 0)
      return registrations[0];
    return null;
  }

////////////////////////////////////////////////////////////////
// Network adapter and platform service lookup
////////////////////////////////////////////////////////////////

  private static BTcpIpPlatformService getTcpIpService()
  {
    try
    {
      return (BTcpIpPlatformService)Sys.getService(BTcpIpPlatformService.TYPE);
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "Failed to resolve BacnetTcpIpPlatformService", logger.isLoggable(Level.FINE) ? e : null);
      return null;
    }
  }

  /**
   * Find the enabled adapter settings matching the link layer's adapter
   *
   * @return the adapter settings, or null if none found
   */
  private BTcpIpAdapterSettings findAdapterSettings()
  {
    BTcpIpPlatformService platformService = getTcpIpService();
    if (platformService == null)
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(this + ": could not find TCP/IP platform service");
      return null;
    }
    platformService.checkPropertiesLoaded();
    String adapterOsName = SlotPath.unescape(getIpLinkLayer().getAdapterId().getTag());
    String adapterId = getAdapterIdFromOsName(adapterOsName);
    BTcpIpHostSettings hostSettings = platformService.getSettings();
    BTcpIpAdapterSettings[] allAdapterSettings = hostSettings.getAdapters().getChildren(BTcpIpAdapterSettings.class);
    for (BTcpIpAdapterSettings adapterSettings : allAdapterSettings)
    {
      if (adapterSettings.getIsAdapterEnabled())
      {
        if (adapterSettings.getAdapterId().equals(adapterId))
          return adapterSettings;
      }
    }
    if (logger.isLoggable(Level.FINE))
    {
      StringJoiner adapterInfo = new StringJoiner(",");
      for (BTcpIpAdapterSettings adapterSettings : allAdapterSettings)
        adapterInfo.add("adapterId: " + adapterSettings.getAdapterId() + ", isEnabled? " + adapterSettings.getIsAdapterEnabled());
      logger.fine(this + ": could not find TCP/IP adapter settings; port adapter OS name: " + adapterOsName + ", port adapter ID: " + adapterId +
        ", available adapters: {" + adapterInfo + "}");
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// TcpIp
////////////////////////////////////////////////////////////////

  private String getAdapterIdFromOsName(String adapterOsName)
  {
    if (logger.isLoggable(Level.FINER))
      logger.finer(this + ": converting adapter OS name to platform service ID; OS name: " + adapterOsName + ", isTridiumQnx? " + IS_TRIDIUM_QNX + ", isTridiumPlatform? " + PlatformUtil.isTridiumPlatform() + ", isQnx? " + OperatingSystemEnum.isOS(OperatingSystemEnum.qnx));
    if (IS_TRIDIUM_QNX && adapterOsName.startsWith("dm"))
    {
      String adapterId = adapterOsName.substring(2);
      adapterId = "en" + adapterId; // convert to BTcpIpAdapterSettings ID
      adapterId = adapterId.trim();
      return adapterId;
    }
    return adapterOsName;
  }

////////////////////////////////////////////////////////////////
// Shared Validations
////////////////////////////////////////////////////////////////

  private static void validateAddress(BBacnetOctetString octetString, BBacnetPropertyIdentifier propertyId)
    throws ValidateChangesException
  {
    try
    {
      BacnetIpLinkUtil.validateAddressLength(octetString.getBytes(), 4);
    }
    catch (IllegalArgumentException e)
    {
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.invalidDataEncoding, propertyId, e.getMessage());
    }
  }

  private void checkDhcpDisabled(BBacnetPropertyIdentifier propertyId)
    throws ValidateChangesException
  {
    if (getDhcpEnable())
    {
      if (logger.isLoggable(Level.FINE))
        logger.fine(getObjectId() + ": attempted to write " + propertyId + " when DHCP Enable is true");
      throw new ValidateChangesException(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied, propertyId,
        "Unable to write " + propertyId + " when DHCP Enable is true");
    }
  }

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  private static final int[] OPTIONAL_PROPS = {
    BBacnetPropertyIdentifier.DESCRIPTION,
    BBacnetPropertyIdentifier.COMMAND,
    BBacnetPropertyIdentifier.NETWORK_NUMBER,
    BBacnetPropertyIdentifier.NETWORK_NUMBER_QUALITY,
    BBacnetPropertyIdentifier.APDU_LENGTH,
    BBacnetPropertyIdentifier.MAC_ADDRESS,
    BBacnetPropertyIdentifier.BACNET_IP_MODE,
    BBacnetPropertyIdentifier.BACNET_IP_UDP_PORT,
    BBacnetPropertyIdentifier.ROUTING_TABLE,
    BBacnetPropertyIdentifier.BBMD_BROADCAST_DISTRIBUTION_TABLE,
    BBacnetPropertyIdentifier.BBMD_ACCEPT_FD_REGISTRATIONS,
    BBacnetPropertyIdentifier.BBMD_FOREIGN_DEVICE_TABLE,
    BBacnetPropertyIdentifier.FD_BBMD_ADDRESS,
    BBacnetPropertyIdentifier.FD_SUBSCRIPTION_LIFETIME,
    BBacnetPropertyIdentifier.IP_ADDRESS,
    BBacnetPropertyIdentifier.IP_SUBNET_MASK,
    BBacnetPropertyIdentifier.IP_DEFAULT_GATEWAY,
    BBacnetPropertyIdentifier.IP_DNS_SERVER,
    BBacnetPropertyIdentifier.IP_DHCP_ENABLE,
    BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME,
    BBacnetPropertyIdentifier.IP_DHCP_LEASE_TIME_REMAINING,
    BBacnetPropertyIdentifier.IP_DHCP_SERVER,
    BBacnetPropertyIdentifier.NETWORK_INTERFACE_NAME,
  };
}
