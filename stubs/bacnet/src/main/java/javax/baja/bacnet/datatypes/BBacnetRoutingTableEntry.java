// A stand-in for the host's BACnet module: a BACnetRouterEntry of a Network Port's routing table.
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.enums.BBacnetRouterStatus;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetRoutingTableEntry
  extends BStruct
  implements BIBacnetDataType
{
  public static final Property networkNumber = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public BBacnetUnsigned getNetworkNumber() { return (BBacnetUnsigned)get(networkNumber); }
  public void setNetworkNumber(BBacnetUnsigned v) { set(networkNumber, v, null); }

  public static final Property macAddress = newProperty(0, BBacnetOctetString.DEFAULT, null);
  public BBacnetOctetString getMacAddress() { return (BBacnetOctetString)get(macAddress); }
  public void setMacAddress(BBacnetOctetString v) { set(macAddress, v, null); }

  public static final Property status = newProperty(0, BBacnetRouterStatus.available, null);
  public BBacnetRouterStatus getStatus() { return (BBacnetRouterStatus)get(status); }
  public void setStatus(BBacnetRouterStatus v) { set(status, v, null); }

  public static final Property performanceIndex = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public BBacnetUnsigned getPerformanceIndex() { return (BBacnetUnsigned)get(performanceIndex); }
  public void setPerformanceIndex(BBacnetUnsigned v) { set(performanceIndex, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetRoutingTableEntry.class);

  /** BACnetRouterEntry ::= SEQUENCE { network-number [0] Unsigned16, mac-address [1] OCTET STRING, status [2] ENUMERATED, performance-index [3] Unsigned8 OPTIONAL } */
  @Override
  public void writeAsn(AsnOutput out)
  {
    out.writeUnsignedInteger(0, getNetworkNumber().getUnsigned());
    out.writeOctetString(1, getMacAddress().getBytes());
    out.writeEnumerated(2, getStatus().getOrdinal());
    out.writeUnsignedInteger(3, getPerformanceIndex().getUnsigned());
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    set(networkNumber, BBacnetUnsigned.make(in.readUnsignedInt(0)), Context.noWrite);
    set(macAddress, BBacnetOctetString.make(in.readOctetString(1)), Context.noWrite);
    set(status, BBacnetRouterStatus.make(in.readUnsignedInt(2)), Context.noWrite);
    if (in.peekTag() == 3)
      set(performanceIndex, BBacnetUnsigned.make(in.readUnsignedInt(3)), Context.noWrite);
  }
}
