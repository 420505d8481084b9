// A stand-in for the host's BACnet module: the BACnet property identifiers.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetPropertyIdentifier
  extends BFrozenEnum
{
  public static final int ALL = 8;
  public static final int DESCRIPTION = 28;
  public static final int OBJECT_IDENTIFIER = 75;
  public static final int OBJECT_NAME = 77;
  public static final int OBJECT_TYPE = 79;
  public static final int OPTIONAL = 80;
  public static final int OUT_OF_SERVICE = 81;
  public static final int PRESENT_VALUE = 85;
  public static final int PRIORITY_ARRAY = 87;
  public static final int RELIABILITY = 103;
  public static final int RELINQUISH_DEFAULT = 104;
  public static final int REQUIRED = 105;
  public static final int STATUS_FLAGS = 111;
  public static final int NUMBER_OF_STATES = 74;
  public static final int LIST_OF_OBJECT_PROPERTY_REFERENCES = 54;
  public static final int PRIORITY_FOR_WRITING = 88;
  public static final int EFFECTIVE_PERIOD = 32;
  public static final int SCHEDULE_DEFAULT = 174;
  public static final int PROPERTY_LIST = 371;
  public static final int APDU_LENGTH = 399;
  public static final int IP_ADDRESS = 400;
  public static final int IP_DEFAULT_GATEWAY = 401;
  public static final int IP_DHCP_ENABLE = 402;
  public static final int IP_DHCP_LEASE_TIME = 403;
  public static final int IP_DHCP_LEASE_TIME_REMAINING = 404;
  public static final int IP_DHCP_SERVER = 405;
  public static final int IP_DNS_SERVER = 406;
  public static final int BACNET_IP_GLOBAL_ADDRESS = 407;
  public static final int BACNET_IP_MODE = 408;
  public static final int BACNET_IP_MULTICAST_ADDRESS = 409;
  public static final int BACNET_IP_NAT_TRAVERSAL = 410;
  public static final int IP_SUBNET_MASK = 411;
  public static final int BACNET_IP_UDP_PORT = 412;
  public static final int BBMD_ACCEPT_FD_REGISTRATIONS = 413;
  public static final int BBMD_BROADCAST_DISTRIBUTION_TABLE = 414;
  public static final int BBMD_FOREIGN_DEVICE_TABLE = 415;
  public static final int CHANGES_PENDING = 416;
  public static final int COMMAND = 417;
  public static final int FD_BBMD_ADDRESS = 418;
  public static final int FD_SUBSCRIPTION_LIFETIME = 419;
  public static final int LINK_SPEED = 420;
  public static final int LINK_SPEEDS = 421;
  public static final int LINK_SPEED_AUTONEGOTIATE = 422;
  public static final int MAC_ADDRESS = 423;
  public static final int NETWORK_INTERFACE_NAME = 424;
  public static final int NETWORK_NUMBER = 425;
  public static final int NETWORK_NUMBER_QUALITY = 426;
  public static final int NETWORK_TYPE = 427;
  public static final int ROUTING_TABLE = 428;
  public static final int PROTOCOL_LEVEL = 482;

  public static final BBacnetPropertyIdentifier all = new BBacnetPropertyIdentifier(ALL);
  public static final BBacnetPropertyIdentifier description = new BBacnetPropertyIdentifier(DESCRIPTION);
  public static final BBacnetPropertyIdentifier objectIdentifier = new BBacnetPropertyIdentifier(OBJECT_IDENTIFIER);
  public static final BBacnetPropertyIdentifier objectName = new BBacnetPropertyIdentifier(OBJECT_NAME);
  public static final BBacnetPropertyIdentifier objectType = new BBacnetPropertyIdentifier(OBJECT_TYPE);
  public static final BBacnetPropertyIdentifier optional = new BBacnetPropertyIdentifier(OPTIONAL);
  public static final BBacnetPropertyIdentifier outOfService = new BBacnetPropertyIdentifier(OUT_OF_SERVICE);
  public static final BBacnetPropertyIdentifier presentValue = new BBacnetPropertyIdentifier(PRESENT_VALUE);
  public static final BBacnetPropertyIdentifier priorityArray = new BBacnetPropertyIdentifier(PRIORITY_ARRAY);
  public static final BBacnetPropertyIdentifier reliability = new BBacnetPropertyIdentifier(RELIABILITY);
  public static final BBacnetPropertyIdentifier relinquishDefault = new BBacnetPropertyIdentifier(RELINQUISH_DEFAULT);
  public static final BBacnetPropertyIdentifier required = new BBacnetPropertyIdentifier(REQUIRED);
  public static final BBacnetPropertyIdentifier statusFlags = new BBacnetPropertyIdentifier(STATUS_FLAGS);
  public static final BBacnetPropertyIdentifier numberOfStates = new BBacnetPropertyIdentifier(NUMBER_OF_STATES);
  public static final BBacnetPropertyIdentifier listOfObjectPropertyReferences = new BBacnetPropertyIdentifier(LIST_OF_OBJECT_PROPERTY_REFERENCES);
  public static final BBacnetPropertyIdentifier priorityForWriting = new BBacnetPropertyIdentifier(PRIORITY_FOR_WRITING);
  public static final BBacnetPropertyIdentifier effectivePeriod = new BBacnetPropertyIdentifier(EFFECTIVE_PERIOD);
  public static final BBacnetPropertyIdentifier scheduleDefault = new BBacnetPropertyIdentifier(SCHEDULE_DEFAULT);
  public static final BBacnetPropertyIdentifier propertyList = new BBacnetPropertyIdentifier(PROPERTY_LIST);
  public static final BBacnetPropertyIdentifier apduLength = new BBacnetPropertyIdentifier(APDU_LENGTH);
  public static final BBacnetPropertyIdentifier ipAddress = new BBacnetPropertyIdentifier(IP_ADDRESS);
  public static final BBacnetPropertyIdentifier ipDefaultGateway = new BBacnetPropertyIdentifier(IP_DEFAULT_GATEWAY);
  public static final BBacnetPropertyIdentifier ipDhcpEnable = new BBacnetPropertyIdentifier(IP_DHCP_ENABLE);
  public static final BBacnetPropertyIdentifier ipDhcpLeaseTime = new BBacnetPropertyIdentifier(IP_DHCP_LEASE_TIME);
  public static final BBacnetPropertyIdentifier ipDhcpLeaseTimeRemaining = new BBacnetPropertyIdentifier(IP_DHCP_LEASE_TIME_REMAINING);
  public static final BBacnetPropertyIdentifier ipDhcpServer = new BBacnetPropertyIdentifier(IP_DHCP_SERVER);
  public static final BBacnetPropertyIdentifier ipDnsServer = new BBacnetPropertyIdentifier(IP_DNS_SERVER);
  public static final BBacnetPropertyIdentifier bacnetIpGlobalAddress = new BBacnetPropertyIdentifier(BACNET_IP_GLOBAL_ADDRESS);
  public static final BBacnetPropertyIdentifier bacnetIpMode = new BBacnetPropertyIdentifier(BACNET_IP_MODE);
  public static final BBacnetPropertyIdentifier bacnetIpMulticastAddress = new BBacnetPropertyIdentifier(BACNET_IP_MULTICAST_ADDRESS);
  public static final BBacnetPropertyIdentifier bacnetIpNatTraversal = new BBacnetPropertyIdentifier(BACNET_IP_NAT_TRAVERSAL);
  public static final BBacnetPropertyIdentifier ipSubnetMask = new BBacnetPropertyIdentifier(IP_SUBNET_MASK);
  public static final BBacnetPropertyIdentifier bacnetIpUdpPort = new BBacnetPropertyIdentifier(BACNET_IP_UDP_PORT);
  public static final BBacnetPropertyIdentifier bbmdAcceptFdRegistrations = new BBacnetPropertyIdentifier(BBMD_ACCEPT_FD_REGISTRATIONS);
  public static final BBacnetPropertyIdentifier bbmdBroadcastDistributionTable = new BBacnetPropertyIdentifier(BBMD_BROADCAST_DISTRIBUTION_TABLE);
  public static final BBacnetPropertyIdentifier bbmdForeignDeviceTable = new BBacnetPropertyIdentifier(BBMD_FOREIGN_DEVICE_TABLE);
  public static final BBacnetPropertyIdentifier changesPending = new BBacnetPropertyIdentifier(CHANGES_PENDING);
  public static final BBacnetPropertyIdentifier command = new BBacnetPropertyIdentifier(COMMAND);
  public static final BBacnetPropertyIdentifier fdBbmdAddress = new BBacnetPropertyIdentifier(FD_BBMD_ADDRESS);
  public static final BBacnetPropertyIdentifier fdSubscriptionLifetime = new BBacnetPropertyIdentifier(FD_SUBSCRIPTION_LIFETIME);
  public static final BBacnetPropertyIdentifier linkSpeed = new BBacnetPropertyIdentifier(LINK_SPEED);
  public static final BBacnetPropertyIdentifier linkSpeeds = new BBacnetPropertyIdentifier(LINK_SPEEDS);
  public static final BBacnetPropertyIdentifier linkSpeedAutonegotiate = new BBacnetPropertyIdentifier(LINK_SPEED_AUTONEGOTIATE);
  public static final BBacnetPropertyIdentifier macAddress = new BBacnetPropertyIdentifier(MAC_ADDRESS);
  public static final BBacnetPropertyIdentifier networkInterfaceName = new BBacnetPropertyIdentifier(NETWORK_INTERFACE_NAME);
  public static final BBacnetPropertyIdentifier networkNumber = new BBacnetPropertyIdentifier(NETWORK_NUMBER);
  public static final BBacnetPropertyIdentifier networkNumberQuality = new BBacnetPropertyIdentifier(NETWORK_NUMBER_QUALITY);
  public static final BBacnetPropertyIdentifier networkType = new BBacnetPropertyIdentifier(NETWORK_TYPE);
  public static final BBacnetPropertyIdentifier routingTable = new BBacnetPropertyIdentifier(ROUTING_TABLE);
  public static final BBacnetPropertyIdentifier protocolLevel = new BBacnetPropertyIdentifier(PROTOCOL_LEVEL);

  public static BBacnetPropertyIdentifier make(int ordinal)
  {
    return (BBacnetPropertyIdentifier)all.get(ordinal);
  }

  public static BBacnetPropertyIdentifier make(String tag)
  {
    return (BBacnetPropertyIdentifier)all.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return all.getRange().getTag(ordinal);
  }

  private BBacnetPropertyIdentifier(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPropertyIdentifier.class);

  public static final BBacnetPropertyIdentifier DEFAULT = all;
}
