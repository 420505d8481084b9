// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

/** A dotted version number compared part by part. */
public class Version
  implements Comparable<Version>
{
  public Version(String s)
  {
    String[] parts = s.trim().isEmpty() ? new String[0] : s.trim().split("\\.");
    this.parts = new int[parts.length];
    for (int i = 0; i < parts.length; i++) this.parts[i] = Integer.parseInt(parts[i].trim());
  }

  @Override
  public int compareTo(Version o)
  {
    for (int i = 0; i < Math.max(parts.length, o.parts.length); i++)
    {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < o.parts.length ? o.parts[i] : 0;
      if (a != b) return Integer.compare(a, b);
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) { return o instanceof Version && compareTo((Version)o) == 0; }

  @Override
  public int hashCode() { return parts.length; }

  @Override
  public String toString()
  {
    StringBuilder b = new StringBuilder();
    for (int p : parts) { if (b.length() > 0) b.append('.'); b.append(p); }
    return b.toString();
  }

  private final int[] parts;
}
