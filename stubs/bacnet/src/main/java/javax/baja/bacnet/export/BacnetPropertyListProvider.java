// A stand-in for the host's BACnet module: an object that answers the Property_List property.
package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnOutputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;

import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.io.PropertyValue;

public interface BacnetPropertyListProvider
{
  /** The property identifiers of the Property_List. */
  int[] getPropertyList();

  /**
   * Reads Property_List (371): the whole list for index -1, its length for index 0, or the
   * element at a 1-based index.
   */
  default PropertyValue readPropertyList(int index)
  {
    int[] list = getPropertyList();
    if (index == -1)
    {
      AsnOutputStream out = AsnOutputStream.make();
      for (int id : list) out.writeEnumerated(id);
      return new NReadPropertyResult(371, index, out.toByteArray());
    }
    if (index == 0)
      return new NReadPropertyResult(371, index, AsnUtil.toAsnUnsigned(list.length));
    if (index < 0 || index > list.length)
      return new NReadPropertyResult(371, index, new NErrorType(BBacnetErrorClass.property, BBacnetErrorCode.invalidArrayIndex));
    return new NReadPropertyResult(371, index, AsnUtil.toAsnEnumerated(list[index - 1]));
  }
}
