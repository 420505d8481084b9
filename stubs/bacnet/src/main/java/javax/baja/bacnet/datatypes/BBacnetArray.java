// A stand-in for the host's BACnet module: a BACnet array of one element type; elements are the
// children "element1".."elementN" (index 1-based, index 0 is the size).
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

public class BBacnetArray
  extends BStruct
  implements BIBacnetDataType
{
  public BBacnetArray() { this(BValue.TYPE); }

  public BBacnetArray(Type elementType) { this.elementType = elementType; }

  /** An array of the given size, each element a new instance of the element type. */
  public BBacnetArray(Type elementType, int size)
  {
    this(elementType);
    for (int i = 1; i <= size; i++)
      add("element" + i, (BValue)elementType.getInstance());
  }

  public Type getElementType() { return elementType; }

  public void setElementType(Type elementType) { this.elementType = elementType; }

  public int getSize()
  {
    int size = 0;
    while (get("element" + (size + 1)) != null) size++;
    return size;
  }

  /** Shrinks the array to the given size; a larger size is reached by adding elements. */
  public void setSize(int size)
  {
    for (int i = getSize(); i > size; i--)
      remove("element" + i);
  }

  /** The element at a 1-based index, or null when there is none. */
  public BValue getElement(int index) { return get("element" + index); }

  public void setElement(int index, BValue value)
  {
    if (get("element" + index) == null)
      throw new IndexOutOfBoundsException("array index " + index + " of size " + getSize());
    set("element" + index, value);
  }

  public void addElement(BValue value)
  {
    add("element" + (getSize() + 1), value);
  }

  @Override
  public void writeAsn(AsnOutput out)
  {
    for (int i = 1, n = getSize(); i <= n; i++)
      AsnUtil.writeElement(out, getElement(i));
  }

  @Override
  public void readAsn(AsnInput in)
    throws AsnException
  {
    setSize(0);
    AsnInputStream asnIn = (AsnInputStream)in;
    while (!asnIn.atEnd() && !asnIn.isClosingTag(asnIn.peekTagNumber()))
      add("element" + (getSize() + 1), AsnUtil.readElement(in, elementType), 0, Context.noWrite);
  }

  private Type elementType;

  /** A copy with copies of the elements, of the same element type. */
  @Override
  public BValue newCopy(boolean exact)
  {
    BBacnetArray copy = (BBacnetArray)super.newCopy(exact);
    copy.elementType = elementType;
    return copy;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetArray.class);
}
