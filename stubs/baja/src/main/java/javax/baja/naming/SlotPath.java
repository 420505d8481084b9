// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

/** A path of slot names from the station root ("/a/b") or from a base ("a/b", "../b"). */
public class SlotPath
  implements OrdQuery
{
  public SlotPath(String body) { this.body = body; }

  @Override
  public String getScheme() { return "slot"; }

  @Override
  public String getBody() { return body; }

  public boolean isAbsolute() { return body.startsWith("/"); }

  public String[] getNames()
  {
    List<String> names = new ArrayList<>();
    for (String n : body.split("/")) if (!n.isEmpty()) names.add(n);
    return names.toArray(new String[0]);
  }

  @Override
  public String toString() { return "slot:" + body; }

  @Override
  public boolean equals(Object o) { return o instanceof SlotPath && ((SlotPath)o).body.equals(body); }

  @Override
  public int hashCode() { return body.hashCode(); }

  /** Letters, digits, '_' and '-' stay; any other character (and a leading digit) becomes $xx or $uxxxx. */
  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      boolean plain = (c < 128 && Character.isLetter(c)) || c == '_' || c == '-' || (c < 128 && Character.isDigit(c) && i > 0);
      if (plain) b.append(c);
      else if (c < 256) b.append('$').append(hex(c, 2));
      else b.append("$u").append(hex(c, 4));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 5 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4))
      {
        b.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
        i += 5;
      }
      else if (c == '$' && i + 2 < s.length() && isHex(s, i + 1, 2))
      {
        b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
      {
        b.append(c);
      }
    }
    return b.toString();
  }

  private static boolean isHex(String s, int from, int n)
  {
    for (int i = from; i < from + n; i++) if (Character.digit(s.charAt(i), 16) < 0) return false;
    return true;
  }

  public static boolean isValidName(String s)
  {
    return s != null && !s.isEmpty() && escape(s).equals(s);
  }

  private static String hex(int c, int width)
  {
    String h = Integer.toHexString(c);
    while (h.length() < width) h = "0" + h;
    return h;
  }

  private final String body;
}
