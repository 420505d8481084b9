// A stand-in for the host's BACnet module: the BACnet Network Port commands.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetNetworkPortCommand
  extends BFrozenEnum
{
  public static final int IDLE = 0;
  public static final int DISCARD_CHANGES = 1;
  public static final int RENEW_FD_REGISTRATION = 2;
  public static final int RESTART_SLAVE_DISCOVERY = 3;
  public static final int RENEW_DHCP = 4;
  public static final int RESTART_AUTO_NEGOTIATION = 5;
  public static final int DISCONNECT = 6;
  public static final int RESTART_PORT = 7;

  public static final BBacnetNetworkPortCommand idle = new BBacnetNetworkPortCommand(IDLE);
  public static final BBacnetNetworkPortCommand discardChanges = new BBacnetNetworkPortCommand(DISCARD_CHANGES);
  public static final BBacnetNetworkPortCommand renewFdRegistration = new BBacnetNetworkPortCommand(RENEW_FD_REGISTRATION);
  public static final BBacnetNetworkPortCommand restartSlaveDiscovery = new BBacnetNetworkPortCommand(RESTART_SLAVE_DISCOVERY);
  public static final BBacnetNetworkPortCommand renewDhcp = new BBacnetNetworkPortCommand(RENEW_DHCP);
  public static final BBacnetNetworkPortCommand restartAutoNegotiation = new BBacnetNetworkPortCommand(RESTART_AUTO_NEGOTIATION);
  public static final BBacnetNetworkPortCommand disconnect = new BBacnetNetworkPortCommand(DISCONNECT);
  public static final BBacnetNetworkPortCommand restartPort = new BBacnetNetworkPortCommand(RESTART_PORT);

  public static BBacnetNetworkPortCommand make(int ordinal)
  {
    return (BBacnetNetworkPortCommand)idle.get(ordinal);
  }

  public static BBacnetNetworkPortCommand make(String tag)
  {
    return (BBacnetNetworkPortCommand)idle.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return idle.getRange().getTag(ordinal);
  }

  private BBacnetNetworkPortCommand(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetworkPortCommand.class);

  public static final BBacnetNetworkPortCommand DEFAULT = idle;
}
