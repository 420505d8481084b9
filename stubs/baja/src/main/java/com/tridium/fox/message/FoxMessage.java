// Stand-in for the host framework (the host is not shipped with this code base): a Fox protocol
// message, a list of named string values (a name may repeat).
package com.tridium.fox.message;

import java.util.ArrayList;
import java.util.List;

public class FoxMessage
{
  public void add(String name, String value) { names.add(name); values.add(value); }

  /** The first value of the name, or the default. */
  public String getString(String name, String def)
  {
    int i = names.indexOf(name);
    return i < 0 ? def : values.get(i);
  }

  /** Every value of the name, in the order added. */
  public List<String> getStrings(String name)
  {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < names.size(); i++) if (names.get(i).equals(name)) list.add(values.get(i));
    return list;
  }

  private final List<String> names = new ArrayList<>();
  private final List<String> values = new ArrayList<>();
}
