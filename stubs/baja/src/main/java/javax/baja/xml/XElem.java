// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An XML element: name, attributes, child elements. */
public class XElem
{
  public XElem(String name) { this.name = name; }

  public String name() { return name; }

  /** The attribute's value; a missing attribute is an error. */
  public String get(String attr)
  {
    String v = attrs.get(attr);
    if (v == null) throw new XException("Missing attribute " + attr + " on <" + name + ">");
    return v;
  }

  public String get(String attr, String def)
  {
    String v = attrs.get(attr);
    return v == null ? def : v;
  }

  public XElem addAttr(String attr, String value)
  {
    attrs.put(attr, value);
    return this;
  }

  public XElem addContent(XElem child)
  {
    children.add(child);
    return this;
  }

  public XElem[] elems() { return children.toArray(new XElem[0]); }

  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder("<").append(name);
    for (Map.Entry<String, String> e : attrs.entrySet()) s.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
    return s.append("/>").toString();
  }

  private final String name;
  private final Map<String, String> attrs = new LinkedHashMap<>();
  private final List<XElem> children = new ArrayList<>();
}
