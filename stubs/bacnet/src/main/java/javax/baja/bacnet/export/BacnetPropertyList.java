// A stand-in for the host's BACnet module: builds an object's Property_List.
package javax.baja.bacnet.export;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BacnetPropertyList
{
  private BacnetPropertyList() { }

  /**
   * The required and optional properties, each once and in order, without the four that BACnet
   * leaves out of a Property_List: Object_Identifier, Object_Name, Object_Type and Property_List.
   */
  public static int[] makePropertyList(int[] required, int[] optional)
  {
    Set<Integer> ids = new LinkedHashSet<>();
    for (int id : required) ids.add(id);
    for (int id : optional) ids.add(id);
    ids.remove(75);
    ids.remove(77);
    ids.remove(79);
    ids.remove(371);
    return ids.stream().mapToInt(Integer::intValue).toArray();
  }
}
