// A stand-in for the host's BACnet module: a BACnet address (network number and MAC address).
package javax.baja.bacnet.datatypes;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetAddress
  extends BSimple
{
  public static BBacnetAddress make(int networkNumber, byte[] macAddress) { return new BBacnetAddress(networkNumber, macAddress); }

  private BBacnetAddress(int networkNumber, byte[] macAddress)
  {
    this.networkNumber = networkNumber;
    this.macAddress = macAddress.clone();
  }

  public int getNetworkNumber() { return networkNumber; }

  public BBacnetOctetString getMacAddress() { return BBacnetOctetString.make(macAddress); }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BBacnetAddress && ((BBacnetAddress)o).networkNumber == networkNumber
      && Arrays.equals(((BBacnetAddress)o).macAddress, macAddress);
  }

  @Override
  public int hashCode() { return networkNumber * 31 + Arrays.hashCode(macAddress); }

  @Override
  public String toString() { return networkNumber + ":" + BBacnetOctetString.make(macAddress); }

  private final int networkNumber;
  private final byte[] macAddress;

  public static final BBacnetAddress DEFAULT = make(0, new byte[0]);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAddress.class);
}
