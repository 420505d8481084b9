// A stand-in for the host's BACnet module: a BACnetFDTEntry (a foreign device registered with a BBMD).
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetFdtEntry
  extends BStruct
  implements BIBacnetDataType
{
  public static final Property bacnetIpAddress = newProperty(0, BBacnetOctetString.DEFAULT, null);
  public BBacnetOctetString getBacnetIpAddress() { return (BBacnetOctetString)get(bacnetIpAddress); }
  public void setBacnetIpAddress(BBacnetOctetString v) { set(bacnetIpAddress, v, null); }

  public static final Property timeToLive = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public BBacnetUnsigned getTimeToLive() { return (BBacnetUnsigned)get(timeToLive); }
  public void setTimeToLive(BBacnetUnsigned v) { set(timeToLive, v, null); }

  public static final Property remainingTimeToLive = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public BBacnetUnsigned getRemainingTimeToLive() { return (BBacnetUnsigned)get(remainingTimeToLive); }
  public void setRemainingTimeToLive(BBacnetUnsigned v) { set(remainingTimeToLive, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetFdtEntry.class);

  /** BACnetFDTEntry ::= SEQUENCE { bacnetip-address [0] OCTET STRING, time-to-live [1] Unsigned16, remaining-time-to-live [2] Unsigned16 } */
  @Override
  public void writeAsn(AsnOutput out)
  {
    out.writeOctetString(0, getBacnetIpAddress().getBytes());
    out.writeUnsignedInteger(1, getTimeToLive().getUnsigned());
    out.writeUnsignedInteger(2, getRemainingTimeToLive().getUnsigned());
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    set(bacnetIpAddress, BBacnetOctetString.make(in.readOctetString(0)), Context.noWrite);
    set(timeToLive, BBacnetUnsigned.make(in.readUnsignedInt(1)), Context.noWrite);
    set(remainingTimeToLive, BBacnetUnsigned.make(in.readUnsignedInt(2)), Context.noWrite);
  }
}
