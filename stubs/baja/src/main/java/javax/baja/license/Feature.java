// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.license;

import java.util.Map;

/** A licensed feature with its attributes. */
public final class Feature
{
  Feature(String vendor, String name, Map<String, String> attributes)
  {
    this.vendor = vendor;
    this.name = name;
    this.attributes = attributes;
  }

  public String getVendorName() { return vendor; }
  public String getFeatureName() { return name; }
  public String get(String attr) { return attributes.get(attr); }

  public boolean getb(String attr, boolean def)
  {
    String v = attributes.get(attr);
    return v == null ? def : Boolean.parseBoolean(v);
  }

  private final String vendor;
  private final String name;
  private final Map<String, String> attributes;
}
