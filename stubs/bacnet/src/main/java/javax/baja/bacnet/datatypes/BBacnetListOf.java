// A stand-in for the host's BACnet module: a BACnet "list of" values of one element type, held as dynamic children.
package javax.baja.bacnet.datatypes;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetListOf
  extends BStruct
  implements BIBacnetDataType
{
  public BBacnetListOf() { this(BValue.TYPE); }

  public BBacnetListOf(Type elementType) { this.elementType = elementType; }

  public Type getElementType() { return elementType; }

  public void addListElement(BValue element, Context cx)
  {
    if (!element.getType().is(elementType))
      throw new IllegalArgumentException("list of " + elementType + " cannot hold " + element.getType());
    add(null, element, 0, cx);
  }

  public BValue[] getListElements() { return getChildren(BValue.class); }

  @Override
  public void writeAsn(AsnOutput out)
  {
    for (BValue element : getListElements())
      AsnUtil.writeElement(out, element);
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    AsnInputStream asnIn = (AsnInputStream)in;
    while (!asnIn.atEnd() && !asnIn.isClosingTag(asnIn.peekTagNumber()))
      addListElement(AsnUtil.readElement(in, elementType), Context.noWrite);
  }

  private Type elementType;

  /** A copy with copies of the elements, of the same element type. */
  @Override
  public BValue newCopy(boolean exact)
  {
    BBacnetListOf copy = (BBacnetListOf)super.newCopy(exact);
    copy.elementType = elementType;
    return copy;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetListOf.class);
}
