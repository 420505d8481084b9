// A stand-in for the host's BACnet module: a BACnetHostAddress, the choice of none, an IP address or a host name.
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetHostAddress
  extends BStruct
  implements BIBacnetDataType
{
  public static final Property choice = newProperty(0, BBacnetHostAddressChoice.none, null);
  public BBacnetHostAddressChoice getChoice() { return (BBacnetHostAddressChoice)get(choice); }
  public void setChoice(BBacnetHostAddressChoice v) { set(choice, v, null); }

  public static final Property ipAddress = newProperty(0, BBacnetOctetString.DEFAULT, null);
  public BBacnetOctetString getIpAddress() { return (BBacnetOctetString)get(ipAddress); }
  public void setIpAddress(BBacnetOctetString v) { set(ipAddress, v, null); }

  public static final Property hostName = newProperty(0, "", null);
  public String getHostName() { return getString(hostName); }
  public void setHostName(String v) { setString(hostName, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetHostAddress.class);

  public BBacnetHostAddress() { }

  public static BBacnetHostAddress makeWithIpAddress(BBacnetOctetString address)
  {
    BBacnetHostAddress a = new BBacnetHostAddress();
    a.setChoice(BBacnetHostAddressChoice.ipAddress);
    a.setIpAddress(address);
    return a;
  }

  public static BBacnetHostAddress makeWithIpAddress(byte[] address)
  {
    return makeWithIpAddress(BBacnetOctetString.make(address));
  }

  public static BBacnetHostAddress makeWithHostName(String name)
  {
    BBacnetHostAddress a = new BBacnetHostAddress();
    a.setChoice(BBacnetHostAddressChoice.name);
    a.setHostName(name);
    return a;
  }

  /** BACnetHostAddress ::= CHOICE { none [0] NULL, ip-address [1] OCTET STRING, name [2] CharacterString } */
  @Override
  public void writeAsn(AsnOutput out)
  {
    switch (getChoice().getOrdinal())
    {
      case 1: out.writeOctetString(1, getIpAddress().getBytes()); break;
      case 2: out.writeCharacterString(2, getHostName()); break;
      default: out.writeNull(0); break;
    }
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    switch (in.peekTag())
    {
      case 0:
        in.readOctetString(0);
        set(choice, BBacnetHostAddressChoice.none, Context.noWrite);
        break;
      case 1:
        set(ipAddress, BBacnetOctetString.make(in.readOctetString(1)), Context.noWrite);
        set(choice, BBacnetHostAddressChoice.ipAddress, Context.noWrite);
        break;
      case 2:
        setString(hostName, in.readCharacterString(2), Context.noWrite);
        set(choice, BBacnetHostAddressChoice.name, Context.noWrite);
        break;
      default:
        throw new AsnException("invalid BACnetHostAddress choice");
    }
  }

  @Override
  public String toString(Context cx)
  {
    switch (getChoice().getOrdinal())
    {
      case 1:
      {
        byte[] b = getIpAddress().getBytes();
        if (b.length != 4) return getIpAddress().toString();
        return (b[0] & 0xFF) + "." + (b[1] & 0xFF) + "." + (b[2] & 0xFF) + "." + (b[3] & 0xFF);
      }
      case 2: return getHostName();
      default: return "none";
    }
  }
}
