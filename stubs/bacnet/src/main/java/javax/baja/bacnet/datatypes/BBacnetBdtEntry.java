// A stand-in for the host's BACnet module: a BACnetBDTEntry (BBMD address and broadcast mask).
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetBdtEntry
  extends BStruct
  implements BIBacnetDataType
{
  public static final Property bbmdAddress = newProperty(0, new BBacnetHostNPort(), null);
  public BBacnetHostNPort getBbmdAddress() { return (BBacnetHostNPort)get(bbmdAddress); }
  public void setBbmdAddress(BBacnetHostNPort v) { set(bbmdAddress, v, null); }

  public static final Property broadcastMask = newProperty(0, BBacnetOctetString.DEFAULT, null);
  public BBacnetOctetString getBroadcastMask() { return (BBacnetOctetString)get(broadcastMask); }
  public void setBroadcastMask(BBacnetOctetString v) { set(broadcastMask, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetBdtEntry.class);

  /** BACnetBDTEntry ::= SEQUENCE { bbmd-address [0] BACnetHostNPort, broadcast-mask [1] OCTET STRING OPTIONAL } */
  @Override
  public void writeAsn(AsnOutput out)
  {
    out.writeOpeningTag(0);
    getBbmdAddress().writeAsn(out);
    out.writeClosingTag(0);
    if (!getBroadcastMask().isNull())
      out.writeOctetString(1, getBroadcastMask().getBytes());
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    in.skipOpeningTag(0);
    BBacnetHostNPort address = new BBacnetHostNPort();
    address.readAsn(in);
    in.skipClosingTag(0);
    set(bbmdAddress, address, Context.noWrite);
    if (in.peekTag() == 1)
      set(broadcastMask, BBacnetOctetString.make(in.readOctetString(1)), Context.noWrite);
  }
}
